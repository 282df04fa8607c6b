package events

/** Expo's legacy event emitter (found in the legacy module registry) under the name the factory code uses. */
typealias EventEmitterModule = expo.modules.adapters.react.services.EventEmitterModule
