// Stand-in for Expo modules core's Package: a library's contributions to the host; here only its
// React Native host handlers, none by default.
package expo.modules.core.interfaces

interface Package {
  fun createReactNativeHostHandlers(): List<Any?> = emptyList()
}
