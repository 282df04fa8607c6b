package emitters

import events.EventEmitterModule
import modules.ModuleHolder

/** A module's event emitter: its holder in the registry, the host's legacy emitter and the host reference. */
class MainThreadMediaPreloadModuleRegister(val holder: ModuleHolder, val emitter: EventEmitterModule, val reference: Any?)
