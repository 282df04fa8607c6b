/*
 * Looks up resources across class path roots in order. Each root is paired with the file system
 * that reads it: a zip archive or the plain system one.
 */
package classpath

import app.factory.SwitchSupplier
import storage.StoragePath
import storage.SystemFileSystem
import storage.ZipArchiveSystem

/**
 * The resources a class loader sees, read from its class path roots: its directories on
 * [systemFileSystem] and its jars opened as zip archives (SwitchSupplier tag 2 finds them, once).
 */
class ClasspathFileSystem(val classLoader: ClassLoader) {
    val systemFileSystem = SystemFileSystem

    @Suppress("UNCHECKED_CAST")
    val roots: List<Pair<Any, StoragePath>> by lazy { SwitchSupplier(2, this).invoke() as List<Pair<Any, StoragePath>> }

    /** The resource at [relativePath] from the first root that has it, or null. */
    fun read(relativePath: String): ByteArray? {
        for ((fileSystem, root) in roots) {
            val path = root.resolve(relativePath)
            // A zip root is read through its archive; any other root is read as a plain file. A
            // missing path or a directory gives null, and the next root is tried.
            val bytes = when (fileSystem) {
                is ZipArchiveSystem -> fileSystem.read(path)
                else -> path.toFile().takeIf { it.isFile }?.readBytes()
            }
            if (bytes != null) return bytes
        }
        return null
    }

    companion object {
        /**
         * The archive root "/", the same base that ZipReading resolves entry names against.
         */
        @JvmField
        val ROOT: StoragePath = StoragePath.of("/")
    }
}
