// Stand-in for Expo modules core's JavaScriptTypedArray (JNI): a typed array of [kind] over a byte
// buffer; its "length" (elements) property is read as a JavaScript value.
package expo.modules.kotlin.jni

import java.nio.ByteBuffer

class JavaScriptTypedArray(val kind: String, val buffer: ByteBuffer) {
  private val bytesPerElement = when (kind) {
    "Int8Array", "Uint8Array", "Uint8ClampedArray" -> 1
    "Int16Array", "Uint16Array" -> 2
    "Int32Array", "Uint32Array", "Float32Array" -> 4
    "Float64Array", "BigInt64Array", "BigUint64Array" -> 8
    else -> throw IllegalArgumentException("Unknown typed array kind $kind")
  }

  /**
   * Only length is answered; byteLength and byteOffset, which real typed arrays have, read as
   * undefined (null).
   */
  fun getProperty(name: String): JavaScriptValue = JavaScriptValue(
    when (name) {
      "length" -> buffer.remaining() / bytesPerElement
      else -> null
    },
  )
}

/** A JavaScript value read from a JNI object: a number, or undefined (null). */
class JavaScriptValue(val value: Any?) {
  fun getDouble(): Double = (value as? Number ?: throw IllegalStateException("Value is not a number: $value")).toDouble()
}
