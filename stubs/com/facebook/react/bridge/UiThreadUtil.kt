// Stand-in for React Native's UiThreadUtil: getUiThreadHandler() is the Handler on the main (UI)
// thread's looper, created once.
package com.facebook.react.bridge

import android.os.Handler
import android.os.Looper

object UiThreadUtil {
  private var mainHandler: Handler? = null

  @JvmStatic
  @Synchronized
  fun getUiThreadHandler(): Handler = mainHandler ?: Handler(Looper.getMainLooper()).also { mainHandler = it }
}
