// Stand-in for Expo fetch's NativeResponse: the failure a native fetch response recorded.
package expo.modules.fetch

class NativeResponse {
  @JvmField
  var error: Exception? = null
}
