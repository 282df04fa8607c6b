// Stand-in for expo-file-system's PickerType: what the file picker lets the user pick.
package expo.modules.filesystem

enum class PickerType {
  FILE,
  DIRECTORY,
}
