// Stand-in for React Native's Fabric ComponentFactory (native in React Native): it keeps the names
// of the component registries registered into it.
package com.facebook.react.fabric

class ComponentFactory {
  val registries = ArrayList<String>()
}
