// Stand-ins for React Native's JavaOnlyMap and JavaOnlyArray: JavaScript values built on the Java
// side (as the bridge hands them to native modules).
package com.facebook.react.bridge

class JavaOnlyMap private constructor(private val entries: Map<String, Any?>) : ReadableMap {
  override fun toHashMap() = HashMap(entries)

  companion object {
    @JvmStatic
    fun of(vararg keysAndValues: Any?) = JavaOnlyMap(keysAndValues.toList().chunked(2).associate { (key, value) -> key as String to value })
  }
}

class JavaOnlyArray private constructor(private val values: List<Any?>) : ReadableArray {
  override fun size() = values.size

  override fun getMap(index: Int) = values[index] as ReadableMap?

  companion object {
    @JvmStatic
    fun of(vararg values: Any?) = JavaOnlyArray(values.toList())
  }
}
