// Stand-in for expo-image-picker's CameraContractOptions: uri is the uri the camera writes to.
package expo.modules.imagepicker.contracts

import java.io.Serializable

class CameraContractOptions(val uri: String) : Serializable
