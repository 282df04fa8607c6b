// Stand-in for Expo fetch's NativeRequest: a JS fetch request, with its response.
package expo.modules.fetch

class NativeRequest {
  @JvmField
  val response = NativeResponse()
}
