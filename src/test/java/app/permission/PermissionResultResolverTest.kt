package app.permission

import S6.PermissionState
import S6.PromiseHolder
import android.os.Bundle
import expo.modules.kotlin.HostPromise
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PermissionResultResolverTest {
  private fun resolve(vararg states: PermissionState, kind: Int = 0): List<Any?> {
    val promise = HostPromise()
    PermissionResultResolver(PromiseHolder(promise, kind)).onResult(HashMap(states.withIndex().associate { "p${it.index}" to it.value }))
    val bundle = promise.await() as Bundle
    return listOf(bundle.getString("status"), bundle.getBoolean("granted"), bundle.getBoolean("canAskAgain"), bundle.getString("expires"))
  }

  @Test
  fun statesReduceToOneAnswer() {
    val granted = PermissionState(1, true)
    val denied = PermissionState(3, true)
    val undetermined = PermissionState(2, true)
    assertEquals(listOf("granted", true, true, "never"), resolve(granted, granted))
    assertEquals(listOf("denied", false, false, "never"), resolve(denied, PermissionState(3, false), kind = 1))
    assertEquals(listOf("undetermined", false, true, "never"), resolve(granted, denied))
    assertEquals(listOf("undetermined", false, true, "never"), resolve(undetermined))
    // Nothing asked counts as granted.
    assertEquals(listOf("granted", true, true, "never"), resolve())
  }
}
