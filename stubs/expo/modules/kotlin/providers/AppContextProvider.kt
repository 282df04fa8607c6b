// Stand-in for Expo modules core's AppContextProvider: gives the app context, whose reactContext
// is the React context (null once it is lost). Every Module is one.
package expo.modules.kotlin.providers

import expo.modules.kotlin.AppContext

interface AppContextProvider {
  val appContext: AppContext
}
