/*
 * Turns the grant results of a multi-permission request into entries of permission name to
 * GRANTED, DENIED or NEVER_ASK_AGAIN in the given map, then resolves the promise with that map
 * once.
 */
package app.permissions

import android.content.pm.PackageManager
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.WritableNativeMap
import com.facebook.react.modules.permissions.PermissionsModule
import com.facebook.react.modules.core.PermissionAwareActivity

class MultiPermissionCallback(
  val permissions: ArrayList<*>,
  val result: WritableNativeMap,
  val module: PermissionsModule,
  val promise: Promise
) : Callback {

  override fun invoke(vararg args: Any?) {
    // args must hold the IntArray of grant results first and the PermissionAwareActivity second;
    // other types make the casts throw.
    val grantResults = args[0] as IntArray
    val activity = args[1] as PermissionAwareActivity

    for ((index, permissionObject) in permissions.withIndex()) {
      val permission = permissionObject as String
      when {
        // Results pair with permissions by position; the size check sends a permission with no
        // result to the rationale test, e.g. two permissions but one result.
        grantResults.size > index && grantResults[index] == PackageManager.PERMISSION_GRANTED -> {
          result.putString(permission, module.GRANTED)
        }
        activity.shouldShowRequestPermissionRationale(permission) -> {
          result.putString(permission, module.DENIED)
        }
        else -> {
          result.putString(permission, module.NEVER_ASK_AGAIN)
        }
      }
    }

    promise.resolve(result)
  }
}
