// Stand-in for expo-image-picker's media type of a uri (ImagePickerUtils): the resolver's MIME
// type, else the one for the uri's extension; video/* is VIDEO, anything else IMAGE.
package expo.modules.imagepicker

import android.content.ContentResolver
import android.net.Uri
import android.webkit.MimeTypeMap

fun getMediaType(contentResolver: ContentResolver, uri: Uri): MediaType {
  val type = contentResolver.getType(uri)
    ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()))
  return if (type != null && type.startsWith("video/")) MediaType.VIDEO else MediaType.IMAGE
}
