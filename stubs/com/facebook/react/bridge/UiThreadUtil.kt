// Stand-in for React Native's UiThreadUtil: a() is the Handler on the main (UI) thread's looper,
// created once.
package com.facebook.react.bridge

import android.os.Handler
import android.os.Looper

object UiThreadUtil {
  private var mainHandler: Handler? = null

  @JvmStatic
  @Synchronized
  fun a(): Any? = mainHandler ?: Handler(Looper.getMainLooper()).also { mainHandler = it }
}
