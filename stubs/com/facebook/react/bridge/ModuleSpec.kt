// Stand-in for React Native's ModuleSpec: a lazily created view manager, made by its provider when
// the host first needs it.
package com.facebook.react.bridge

import javax.inject.Provider

class ModuleSpec private constructor(val provider: Provider<*>) {
  companion object {
    @JvmStatic
    fun viewManagerSpec(provider: Provider<*>): ModuleSpec = ModuleSpec(provider)
  }
}
