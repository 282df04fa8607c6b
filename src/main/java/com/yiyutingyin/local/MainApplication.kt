package com.yiyutingyin.local

import android.app.Application
import com.facebook.react.bridge.ReactApplicationContext
import expo.modules.kotlin.AppContext
import modules.ModulesListing

/**
 * The app's start: sets up the Expo host with the app's modules list.
 */
class MainApplication : Application() {
  lateinit var appContext: AppContext
    private set

  override fun onCreate() {
    super.onCreate()
    appContext = AppContext(ReactApplicationContext(this), ModulesListing())
  }
}
