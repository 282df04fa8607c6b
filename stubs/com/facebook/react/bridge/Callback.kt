// Stand-in for React Native's Callback: a function the native side calls back with its arguments.
package com.facebook.react.bridge

interface Callback {
  fun invoke(vararg args: Any?)
}
