// Stand-in for React Native's ReadableMap: a map value from JavaScript.
package com.facebook.react.bridge

/**
 * React Native's ReadableMap also has hasKey, getString, getMap, keySetIterator and more.
 */
interface ReadableMap {
  fun toHashMap(): HashMap<String, Any?>
}
