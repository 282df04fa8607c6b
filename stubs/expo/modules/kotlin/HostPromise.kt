// Stand-in for the promise that Expo's JavaScript bridge hands a function: it records how the
// call was settled so the host (the example, the tests) can wait for it.
package expo.modules.kotlin

import android.os.Bundle
import expo.modules.kotlin.exception.CodedException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class HostPromise : Promise {
  private val settled = CountDownLatch(1)
  private var value: Any? = null
  private var error: CodedException? = null

  override fun resolve(value: Any?) {
    if (settled.count == 0L) return
    // Expo hands a Bundle to JavaScript as an object: here a Map of its entries.
    @Suppress("DEPRECATION")
    this.value = if (value is Bundle) value.keySet().associateWith { value.get(it) } else value
    settled.countDown()
  }

  override fun reject(code: String, message: String?, cause: Throwable?) {
    if (settled.count == 0L) return
    error = CodedException(code, message, cause)
    settled.countDown()
  }

  /** Waits for the call to settle: its value, or its CodedException thrown. */
  fun await(seconds: Long = 30): Any? {
    if (!settled.await(seconds, TimeUnit.SECONDS)) throw CodedException("ERR_TIMEOUT", "The call did not settle", null)
    error?.let { throw it }
    return value
  }
}
