package com.yiyutingyin.local

import android.app.Application
import app.bootstrap.BootstrapProvider
import com.facebook.react.bridge.ReactApplicationContext
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.ModulesProvider
import packagelist.PackageLoader

/**
 * The app's start: sets up the Expo host with the app's modules list (BootstrapProvider kind 3)
 * and its Expo packages (kind 16, through PackageLoader).
 */
class MainApplication : Application() {
  lateinit var appContext: AppContext
    private set

  override fun onCreate() {
    super.onCreate()
    val modules = BootstrapProvider(3).invoke() as ModulesProvider
    appContext = AppContext(ReactApplicationContext(this), modules, PackageLoader.packages())
  }
}
