// Stand-in for Expo fetch's NativeResponse: the failure a native fetch response recorded (`t`,
// Expo's `error`).
package expo.modules.fetch

class NativeResponse {
  @JvmField
  var t: Exception? = null
}
