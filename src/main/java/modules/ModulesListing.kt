/*
 * Supplies two fixed lists: module classes, given as Class objects, and package instances. The
 * package instances are built anew on every getPackageList call.
 */
package modules

import app.download.DownloadModule
import expo.modules.adapters.react.ReactAdapterPackage
import expo.modules.core.BasePackage
import expo.modules.core.interfaces.Package
import expo.modules.kotlin.ModulesProvider
import expo.modules.kotlin.modules.Module
import expo.modules.splashscreen.SplashScreenPackage
import localmedia.scan.LocalMediaScannerModule
import sqlite.SqliteModule

/**
 * The app's Expo modules list, the one the host's module registry is built from, and the app's Expo
 * packages (BootstrapProvider kinds 3 and 16 load both).
 */
class ModulesListing : ModulesProvider {
  /**
   * The list keeps this order, and a new list is built on every call.
   */
  override fun getModulesList(): List<Class<out Module>> = listOf(
    DownloadModule::class.java,
    LocalMediaScannerModule::class.java,
    SqliteModule::class.java,
  )

  companion object {
    // JvmStatic lets Java callers reach getPackageList on the class itself, without going through
    // Companion.
    @JvmStatic
    fun getPackageList(): List<Package> = listOf(
      ReactAdapterPackage(),
      BasePackage(),
      SplashScreenPackage(),
    )
  }
}
