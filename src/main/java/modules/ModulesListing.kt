package modules

import app.download.DownloadModule
import expo.modules.kotlin.ModulesProvider
import expo.modules.kotlin.modules.Module
import localmedia.scan.LocalMediaScannerModule
import sqlite.SqliteModule

/**
 * The app's Expo modules list, the one the host's module registry is built from.
 */
class ModulesListing : ModulesProvider {
  override fun getModulesList(): List<Class<out Module>> = listOf(
    DownloadModule::class.java,
    LocalMediaScannerModule::class.java,
    SqliteModule::class.java,
  )
}
