// Stand-in for Expo modules core's ExpoBridgeModule, the native module Expo's React package gives
// the host: it holds the Expo app context as a lazy value, made on first resolution.
package expo.modules.kotlin

class ExpoBridgeModule(private val lazyValue: Lazy<Any?>) {
  companion object {
    @JvmStatic
    fun resolveLazyValue(module: ExpoBridgeModule): Any? = module.lazyValue.value
  }
}
