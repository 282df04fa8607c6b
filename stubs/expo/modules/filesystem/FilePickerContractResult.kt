// Stand-in for expo-file-system's sealed FilePickerContractResult (base of its Success and Cancelled results).
package expo.modules.filesystem

abstract class FilePickerContractResult
