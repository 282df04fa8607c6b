// Stand-ins for Expo document-picker's records (options in, result and picked assets out).
package expo.modules.documentpicker

import android.net.Uri

data class DocumentInfo(
  var uri: Uri = Uri.EMPTY,
  var name: String = "",
  var mimeType: String? = null,
  var size: Long? = null,
  var lastModified: Long = 0,
)

data class DocumentPickerOptions(
  var copyToCacheDirectory: Boolean = true,
  var type: List<String> = listOf("*/*"),
  var multiple: Boolean = false,
)

data class DocumentPickerResult(var canceled: Boolean = false, var assets: List<DocumentInfo>? = null)
