/*
 * An implementer overrides createNativeModules to add native modules for the given React context;
 * the default adds an empty list.
 */
package reactpackages

import com.facebook.react.bridge.ReactApplicationContext

/** A React package: what it adds to the React host's context when the host starts (none by default). */
interface ReactPackageSpec {
    fun createNativeModules(reactContext: ReactApplicationContext): List<Any> = emptyList()
}
