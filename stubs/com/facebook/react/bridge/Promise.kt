// Stand-in for React Native's bridge Promise: the JavaScript side's pending result.
package com.facebook.react.bridge

/**
 * React Native's Promise also has reject overloads taking a Throwable or a WritableMap; only one
 * is here.
 */
interface Promise {
  fun resolve(value: Any?)

  fun reject(code: String, message: String?)
}
