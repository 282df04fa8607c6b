/*
 * A static accessor for a client context's op package name, callable from Java.
 */
package packages

import player.delegate.ClientContext

object PackageNames {
    /**
     * The context's second name: the package its operations are attributed to.
     */
    @JvmStatic
    fun of(context: ClientContext): String? = context.opPackageName
}
