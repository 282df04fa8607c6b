// Stand-in for React Native's ReadableArray: an array value from JavaScript.
package com.facebook.react.bridge

/**
 * React Native's ReadableArray also has getString, getInt, getArray, getType and toArrayList.
 */
interface ReadableArray {
  fun size(): Int

  fun getMap(index: Int): ReadableMap?
}
