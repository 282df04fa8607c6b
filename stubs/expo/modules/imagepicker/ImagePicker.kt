// Stand-ins for Expo image-picker's options record and media type.
package expo.modules.imagepicker

import java.io.Serializable

class ImagePickerOptions(
  var allowsMultipleSelection: Boolean = false,
  /** 0 (or less) means no limit. */
  var selectionLimit: Int = 0,
) : Serializable

enum class MediaType { IMAGE, VIDEO }
