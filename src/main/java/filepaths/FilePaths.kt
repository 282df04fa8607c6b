/*
 * Converts a File to a StoragePath using File.path as given, not the absolute path.
 */
package filepaths

import java.io.File
import storage.StoragePath

object FilePaths {
    @JvmStatic
    fun fromFile(file: File): StoragePath = StoragePath.of(file.path)
}
