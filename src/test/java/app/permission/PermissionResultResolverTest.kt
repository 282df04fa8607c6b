/*
 * Checks how permission results become the single answer map a HostPromise resolves with: status,
 * granted, canAskAgain and expires. PermissionResultResolver folds a map of PermissionState values
 * into that answer. PermissionRequestHandler ignores the map it is given and reads the states
 * again from the host's permissions.
 */
package app.permission

import expo.modules.interfaces.permissions.PermissionState
import expo.modules.interfaces.permissions.PromiseHolder
import com.yiyutingyin.local.MainApplication
import expo.modules.kotlin.HostPromise
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PermissionResultResolverTest {
  private val app = RuntimeEnvironment.getApplication() as MainApplication
  private val camera = "android.permission.CAMERA"

  /**
   * Reads the four answer fields in a fixed order, so each assertion compares one list.
   */
  private fun answer(promise: HostPromise) = (promise.await() as Map<*, *>).let { listOf(it["status"], it["granted"], it["canAskAgain"], it["expires"]) }

  private fun resolve(vararg states: PermissionState, kind: Int = 0) = HostPromise().also {
    // Names each state p0, p1 and so on by position, so equal states stay separate map entries.
    PermissionResultResolver(PromiseHolder(it, kind)).onResult(HashMap(states.withIndex().associate { s -> "p${s.index}" to s.value }))
  }.let(::answer)

  @Test
  fun afterAnAskTheHandlerReadsTheCurrentStates() {
    // The ask's own answer is ignored: the host's state is read again.
    val promise = HostPromise()
    val asked = hashMapOf(camera to PermissionState(PermissionState.GRANTED, true))
    // Nothing has granted the camera yet, so the answer is undetermined despite the granted state
    // passed in.
    PermissionRequestHandler(app.appContext.permissions!!, PromiseHolder(promise, 1), arrayOf(camera)).onResult(asked)
    assertEquals(listOf("undetermined", false, true, "never"), answer(promise))
    shadowOf(app).grantPermissions(camera)
    val granted = HostPromise()
    // Once the shadow grants the camera, an empty result map still yields granted.
    PermissionRequestHandler(app.appContext.permissions!!, PromiseHolder(granted, 1), arrayOf(camera)).onResult(HashMap<String, PermissionState>())
    assertEquals(listOf("granted", true, true, "never"), answer(granted))
  }

  @Test
  fun statesReduceToOneAnswer() {
    val granted = PermissionState(1, true)
    val denied = PermissionState(3, true)
    // All granted gives granted. All denied gives denied, with canAskAgain false once any state
    // cannot ask again. A mix, or state 2 alone, gives undetermined.
    assertEquals(listOf("granted", true, true, "never"), resolve(granted, granted))
    assertEquals(listOf("denied", false, false, "never"), resolve(denied, PermissionState(3, false), kind = 1))
    assertEquals(listOf("undetermined", false, true, "never"), resolve(granted, denied))
    assertEquals(listOf("undetermined", false, true, "never"), resolve(PermissionState(2, true)))
    // Nothing asked counts as granted.
    assertEquals(listOf("granted", true, true, "never"), resolve())
  }
}
