/*
 * Supplies React with one native module, an ExpoBridgeModule. Its AppContext sits behind Kotlin
 * lazy, so the modules provider and the package list are not built until that value is first read.
 * BootstrapProvider(3)'s result must be a ModulesProvider, or the cast throws.
 */
package expohost

import app.bootstrap.BootstrapProvider
import com.facebook.react.bridge.ReactApplicationContext
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.ExpoBridgeModule
import expo.modules.kotlin.ModulesProvider
import packagelist.PackageLoader
import reactpackages.ReactPackageSpec

/**
 * The Expo modules package: gives the React host the Expo bridge module, whose lazy value is the
 * Expo app context with the app's modules list (BootstrapProvider kind 3) and Expo packages.
 */
class HostPackage : ReactPackageSpec {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<Any> = listOf(
        ExpoBridgeModule(lazy { AppContext(reactContext, BootstrapProvider(3).invoke() as ModulesProvider, PackageLoader.packages()) }),
    )
}
