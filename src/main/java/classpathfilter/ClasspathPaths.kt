/*
 * A filter that looks at the name only: a path ending in .class, in any letter case, is dropped.
 */
package classpathfilter

import storage.StoragePath

object ClasspathPaths {
    /** Class files are code, not resources: an archive's index keeps every other entry. */
    @JvmStatic
    fun keepPath(path: StoragePath): Boolean = !path.name.endsWith(".class", ignoreCase = true)
}
