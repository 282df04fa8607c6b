// Stand-in for Expo fetch's ResponseState: the states a native fetch response goes through.
package expo.modules.fetch

enum class ResponseState {
  STARTED,
  RESPONSE_RECEIVED,
  ERROR_RECEIVED,
}
