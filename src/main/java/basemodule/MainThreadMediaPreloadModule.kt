package basemodule

/** Expo's module base class under the name the factory code uses; every registered module is one. */
typealias MainThreadMediaPreloadModule = expo.modules.kotlin.modules.Module
