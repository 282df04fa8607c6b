/*
 * Checks the callbacks that turn Android permission request results into the strings a React
 * Native promise resolves with. A result is granted; denied when the activity says a rationale
 * should be shown; or never_ask_again when it says not. The fake promise records resolutions in
 * order and turns any rejection into a test failure.
 */
package app.permissions

import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import com.facebook.react.ReactActivity
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.WritableNativeMap
import com.facebook.react.modules.permissions.PermissionsModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PermissionCallbacksTest {
  private val camera = "android.permission.CAMERA"
  private val audio = "android.permission.RECORD_AUDIO"
  private val location = "android.permission.ACCESS_FINE_LOCATION"
  private val resolved = mutableListOf<Any?>()
  private val promise = object : Promise {
    override fun resolve(value: Any?) { resolved.add(value) }
    // A rejection throws AssertionError carrying the code, so any reject fails the test at once.
    override fun reject(code: String, message: String?) = throw AssertionError(code)
  }
  // The host activity answers whether a rationale is due: true for the camera only.
  private val activity = Robolectric.buildActivity(ReactActivity::class.java).setup().get().also {
    shadowOf(it.packageManager).setShouldShowRequestPermissionRationale(camera, true)
  }

  @Test
  fun singlePermissionResolvesGrantedDeniedOrNeverAskAgain() {
    val module = PermissionsModule()
    // These calls resolve in the order checked below. The audio request is denied with no
    // rationale due, hence never_ask_again.
    SinglePermissionCallback(promise, module, camera).invoke(intArrayOf(PERMISSION_GRANTED), activity)
    SinglePermissionCallback(promise, module, camera).invoke(intArrayOf(PERMISSION_DENIED), activity)
    SinglePermissionCallback(promise, module, audio).invoke(intArrayOf(PERMISSION_DENIED), activity)
    // An interrupted request gives no results: not granted.
    SinglePermissionCallback(promise, module, camera).invoke(intArrayOf(), activity)
    assertEquals(listOf("granted", "denied", "never_ask_again", "denied"), resolved)
  }

  @Test
  fun multiplePermissionsResolveOnceWithAnAnswerEach() {
    val result = WritableNativeMap()
    // There are three permissions but only two results. Audio has no result, so it counts as not
    // granted and, with no rationale due, becomes never_ask_again.
    MultiPermissionCallback(arrayListOf(location, camera, audio), result, PermissionsModule(), promise)
      .invoke(intArrayOf(PERMISSION_GRANTED, PERMISSION_DENIED), activity)
    // The promise is resolved once, with the very map that was filled in.
    assertEquals(listOf<Any?>(result), resolved)
    assertEquals(mapOf(location to "granted", camera to "denied", audio to "never_ask_again"), result.toHashMap())
    assertThrows(ClassCastException::class.java) {
      // Given the activity and results in the other order, the callback fails with
      // ClassCastException before resolving, so the count stays at one.
      MultiPermissionCallback(arrayListOf(camera), WritableNativeMap(), PermissionsModule(), promise).invoke(activity, intArrayOf())
    }
    assertEquals(1, resolved.size)
  }
}
