package modules

/** Expo's module holder under the name the factory code uses (its registry's holders). */
typealias ModuleHolder = expo.modules.kotlin.ModuleHolder
