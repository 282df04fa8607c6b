// Stand-in for expo-image-picker's CropImageContractOptions: sourceUri is the source image uri.
package expo.modules.imagepicker.contracts

import java.io.Serializable

class CropImageContractOptions(val sourceUri: String) : Serializable
