package emitters

import events.EventEmitterModule
import modules.ModuleHolder

/** Expo's event emitter of one module: its holder in the registry, the host's legacy emitter and the host reference. */
class KModuleEventEmitterWrapper(val holder: ModuleHolder, val emitter: EventEmitterModule, val reference: Any?)
