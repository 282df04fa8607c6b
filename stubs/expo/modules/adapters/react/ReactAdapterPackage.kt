// Stand-in for Expo modules core's ReactAdapterPackage: its legacy internal module here is the
// event emitter service.
package expo.modules.adapters.react

import android.content.Context
import expo.modules.adapters.react.services.EventEmitterModule
import expo.modules.core.interfaces.Package

class ReactAdapterPackage : Package {
  override fun createInternalModules(context: Context): List<Any> = listOf(EventEmitterModule(context))
}
