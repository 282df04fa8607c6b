/*
 * Tests whether a named package is installed by asking the package manager for its info and
 * catching the not-found error.
 */
package packages

import android.content.pm.PackageManager
import player.delegate.ClientContext

/**
 * An entry naming a package, such as a media controller or a service provider.
 */
class PackageEntry(val packageName: String) {
    /**
     * True when the package is installed for the context. A package the package manager doesn't
     * know matches only when allowUnknown is set.
     */
    fun matches(context: ClientContext, allowUnknown: Boolean): Boolean =
        try {
            // The returned info is unused; only a thrown NameNotFoundException counts as absent.
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            allowUnknown
        }
}
