// Stand-in for React Native's DefaultComponentsRegistry: registers the default components into a
// Fabric component factory.
package com.facebook.react.defaults

import com.facebook.react.fabric.ComponentFactory

object DefaultComponentsRegistry {
  @JvmStatic
  fun register(factory: ComponentFactory) {
    // React Native registers these components through native code; this only records a name.
    factory.registries.add("DefaultComponentsRegistry")
  }
}
