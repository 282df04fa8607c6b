/*
 * The application's entry point, whose properties build their values on every read.
 */
package com.yiyutingyin.local

import android.app.Application
import app.factory.SwitchSupplier
import com.bumptech.glide.HostCache
import com.facebook.react.ReactHost
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.ExpoBridgeModule

/**
 * The app's start: builds its React host through SwitchSupplier tag 12 (the built-in React packages,
 * the Expo packages' host handlers). The host's Expo package gives the Expo bridge module, whose lazy
 * value (SwitchSupplier tag 4) is the Expo app context with the app's modules (BootstrapProvider
 * kind 3) and Expo packages (kind 16, through PackageLoader).
 */
class MainApplication : Application() {
  /**
   * Runs a new SwitchSupplier on each read; nothing here stores the result.
   */
  val reactHost: ReactHost get() = SwitchSupplier(12, this).invoke() as ReactHost

  val appContext: AppContext
    get() = SwitchSupplier(4, reactHost.currentReactContext?.getNativeModule(ExpoBridgeModule::class.java)).invoke() as AppContext

  override fun onCreate() {
    super.onCreate()
    // A process starts with no host. Robolectric runs each test's application in one JVM, where a
    // host cached by an earlier application would still point at that application.
    HostCache.reactHost = null
    // Read only for its side effect of building the app context and its modules at start.
    appContext
  }
}
