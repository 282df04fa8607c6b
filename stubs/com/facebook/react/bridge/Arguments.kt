// Stand-in for React Native's Arguments: converts JavaScript values to Android types.
package com.facebook.react.bridge

import android.os.Bundle
import java.io.Serializable

object Arguments {
  /** Numbers become doubles, maps bundles, arrays ArrayLists; null stays a null string. */
  @JvmStatic
  fun toBundle(readableMap: ReadableMap?): Bundle? = readableMap?.let { bundleOf(it.toHashMap()) }

  private fun bundleOf(map: Map<*, *>): Bundle = Bundle().apply {
    for ((key, value) in map) {
      val name = key as String
      when (value) {
        null -> putString(name, null)
        is Boolean -> putBoolean(name, value)
        is Number -> putDouble(name, value.toDouble())
        is String -> putString(name, value)
        is ReadableMap -> putBundle(name, bundleOf(value.toHashMap()))
        is Map<*, *> -> putBundle(name, bundleOf(value))
        is List<*> -> putSerializable(name, ArrayList(value) as Serializable)
        else -> throw IllegalArgumentException("Could not convert ${value.javaClass}")
      }
    }
  }
}
