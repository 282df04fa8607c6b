// Stand-in for expo-image-picker's sealed ImagePickerContractResult: Success with the picked
// (media type, uri) pairs, Cancelled and Error.
package expo.modules.imagepicker.contracts

import android.net.Uri
import expo.modules.imagepicker.MediaType

sealed class ImagePickerContractResult {
  class Success(val data: List<Pair<MediaType, Uri>>) : ImagePickerContractResult()

  object Cancelled : ImagePickerContractResult()

  object Error : ImagePickerContractResult()
}
