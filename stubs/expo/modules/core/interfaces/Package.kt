// Stand-in for Expo modules core's Package: a library's contributions to the host; here only its
// React Native host handlers and its legacy internal modules, none by default.
package expo.modules.core.interfaces

import android.content.Context

interface Package {
  fun createReactNativeHostHandlers(): List<Any?> = emptyList()

  fun createInternalModules(context: Context): List<Any> = emptyList()
}
