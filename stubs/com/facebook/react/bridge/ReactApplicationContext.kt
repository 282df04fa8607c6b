// Stand-in for React Native's ReactApplicationContext: the host application context.
package com.facebook.react.bridge

import android.content.Context
import android.content.ContextWrapper

open class ReactApplicationContext(base: Context) : ContextWrapper(base) {
  /** The native modules the host's packages made for this context. */
  val nativeModules = ArrayList<Any>()

  fun <T> getNativeModule(moduleClass: Class<T>): T? = nativeModules.firstOrNull { moduleClass.isInstance(it) }?.let { moduleClass.cast(it) }
}
