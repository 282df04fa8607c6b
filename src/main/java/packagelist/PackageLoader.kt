/*
 * Loads the package list once, on first access, under lazy's default synchronized mode, and
 * returns that same list afterwards.
 */
package packagelist

import app.bootstrap.BootstrapProvider
import expo.modules.core.interfaces.Package

/**
 * The app's Expo packages in priority order, loaded once through BootstrapProvider kind 16.
 */
object PackageLoader {
    @Suppress("UNCHECKED_CAST")
    private val packages: List<Package> by lazy { BootstrapProvider(16).invoke() as List<Package> }

    @JvmStatic
    fun packages(): List<Package> = packages
}
