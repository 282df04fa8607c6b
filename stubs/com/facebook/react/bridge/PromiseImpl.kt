// Stand-in for React Native's PromiseImpl: a promise that settles once, through the resolve
// callback (with the value) or the reject callback (with a map of code and message).
package com.facebook.react.bridge

class PromiseImpl(private var resolve: Callback?, private var reject: Callback?) : Promise {
  override fun resolve(value: Any?) {
    resolve?.invoke(value)
    settle()
  }

  override fun reject(code: String, message: String?) {
    // React Native passes a WritableNativeMap that also holds userInfo and nativeStackAndroid.
    reject?.invoke(mapOf("code" to code, "message" to message))
    settle()
  }

  private fun settle() {
    resolve = null
    reject = null
  }
}
