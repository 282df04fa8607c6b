// Stand-in for React Native's ReadableMap: a map value from JavaScript.
package com.facebook.react.bridge

interface ReadableMap {
  /** The entries as plain values (null, Boolean, Double, String, nested maps and lists). */
  fun toHashMap(): HashMap<String, Any?>
}
