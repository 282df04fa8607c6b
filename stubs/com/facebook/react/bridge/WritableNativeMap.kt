// Stand-in for React Native's WritableNativeMap (native memory in React Native): a string-keyed map
// handed to JavaScript, kept here in a LinkedHashMap.
package com.facebook.react.bridge

class WritableNativeMap : ReadableMap {
  private val values = LinkedHashMap<String, Any?>()

  fun putString(key: String, value: String?) {
    values[key] = value
  }

  override fun toHashMap(): HashMap<String, Any?> = HashMap(values)
}
