/*
 * Resolves the promise with GRANTED, DENIED or NEVER_ASK_AGAIN for one permission request.
 */
package app.permissions

import android.content.pm.PackageManager
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.Promise
import com.facebook.react.modules.permissions.PermissionsModule
import com.facebook.react.modules.core.PermissionAwareActivity

class SinglePermissionCallback(
  val promise: Promise,
  val module: PermissionsModule,
  val permission: String
) : Callback {

  override fun invoke(vararg args: Any?) {
    val grantResults = args[0] as IntArray
    when {
      // Only the first grant result is read; an empty array counts as not granted and falls
      // through to the rationale check, where true gives DENIED and false gives NEVER_ASK_AGAIN.
      grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED -> {
        promise.resolve(module.GRANTED)
      }
      (args[1] as PermissionAwareActivity).shouldShowRequestPermissionRationale(permission) -> {
        promise.resolve(module.DENIED)
      }
      else -> {
        promise.resolve(module.NEVER_ASK_AGAIN)
      }
    }
  }
}
