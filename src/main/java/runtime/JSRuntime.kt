package runtime

/** Expo's JavaScript runtime context (a module's runtimeContext()) under the name the factory code uses. */
typealias JSRuntime = expo.modules.kotlin.RuntimeContext
