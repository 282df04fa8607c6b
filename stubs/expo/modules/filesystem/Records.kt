// Stand-ins for Expo file-system's records (the values its functions take from and give to
// JavaScript; the record converter creates them empty and fills them property by property) and its
// picked paths.
package expo.modules.filesystem

import android.net.Uri

data class FileInfo(
  var exists: Boolean = false,
  var uri: String? = null,
  var md5: String? = null,
  var size: Long? = null,
  var modificationTime: Long? = null,
  var creationTime: Long? = null,
)

enum class UploadType { BINARY_CONTENT, MULTIPART }

class UploadTaskOptions {
  var headers: Map<String, String>? = null
  var httpMethod: String = "POST"
  var uploadType: UploadType = UploadType.BINARY_CONTENT
  var fieldName: String? = null
  var mimeType: String? = null
  var parameters: Map<String, String>? = null
}

class UploadTaskResult {
  var body: String = ""
  var status: Int = 0
  var headers: Map<String, String> = emptyMap()
}

enum class WatchEventType { CREATE, MODIFY, DELETE, RENAME }

data class WatchEventPayload(
  var type: WatchEventType = WatchEventType.MODIFY,
  var path: String = "",
  var isDirectory: Boolean = false,
  var nativeEventFlags: Int = 0,
  var newPath: String? = null,
  var newPathIsDirectory: Boolean? = null,
)

data class WatchOptions(var debounce: Long = 0, var events: List<String>? = null)

enum class EncodingType { UTF8, BASE64 }

data class WriteOptions(var encoding: EncodingType = EncodingType.UTF8, var append: Boolean = false)

/** A path the file picker hands back. */
abstract class FileSystemPath(val uri: Uri)

/** The int is an argument R8 added to the constructor; it carries nothing. */
class FileSystemFile(uri: Uri, @Suppress("UNUSED_PARAMETER") unused: Int) : FileSystemPath(uri)

class FileSystemDirectory(uri: Uri, @Suppress("UNUSED_PARAMETER") unused: Int) : FileSystemPath(uri)
