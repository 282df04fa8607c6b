// Stand-in for Expo modules core's Module: the base class of every Expo module, and its
// AppContextProvider.
package expo.modules.kotlin.modules

import expo.modules.kotlin.AppContext
import expo.modules.kotlin.providers.AppContextProvider

abstract class Module : AppContextProvider {
  override lateinit var appContext: AppContext

  fun appContext(): AppContext = appContext

  /** The JavaScript runtime the module's objects are made for. */
  fun runtimeContext(): Any? = appContext.hostingRuntimeContext

  abstract fun definition(): ModuleDefinitionData

  /** Delivers an event to the JavaScript listeners of this module. */
  fun sendEvent(name: String, body: Map<String, Any?>? = null) {
    appContext.emit(this, name, body)
  }
}
