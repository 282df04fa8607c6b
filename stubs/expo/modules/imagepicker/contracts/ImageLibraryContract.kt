// Stand-in for expo-image-picker's ImagePickerContractOptions: options is the picker options.
package expo.modules.imagepicker.contracts

import expo.modules.imagepicker.ImagePickerOptions
import java.io.Serializable

class ImagePickerContractOptions(val options: ImagePickerOptions) : Serializable
