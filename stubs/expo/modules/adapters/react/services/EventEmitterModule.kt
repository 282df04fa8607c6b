// Stand-in for Expo's React adapter EventEmitterModule: the legacy event emitter service that the
// adapter package registers in the legacy module registry for its React context.
package expo.modules.adapters.react.services

import android.content.Context

class EventEmitterModule(val reactContext: Context)
