// Stand-in for Expo's PermissionsService, the permissions manager the host creates: it answers
// from the Android host's real permission state (Context.checkSelfPermission). Asking can't show
// the system dialog here, so an ask reads the state the host's answer left (tests and the example
// grant or deny the way Robolectric does). Like Expo it remembers which permissions were asked:
// never asked is undetermined, asked and not granted is denied. As on Android 11+, the dialog is
// not shown again after two denials, so canAskAgain turns false then.
package expo.modules.adapters.react.permissions

import android.content.Context
import android.content.pm.PackageManager
import expo.modules.interfaces.permissions.PermissionHandler
import expo.modules.interfaces.permissions.PermissionState
import expo.modules.interfaces.permissions.Permissions

class PermissionsService(private val context: Context) : Permissions {
  private val denials = context.getSharedPreferences("expo.modules.permissions.asked", Context.MODE_PRIVATE)

  override fun getPermissions(responseListener: PermissionHandler, vararg permissions: String) {
    responseListener.onResult(permissions.associateWithTo(HashMap()) { response(it) })
  }

  override fun askForPermissions(responseListener: PermissionHandler, vararg permissions: String) {
    val editor = denials.edit()
    permissions.filter { !isGranted(it) }.forEach { editor.putInt(it, denials.getInt(it, 0) + 1) }
    editor.commit()
    getPermissions(responseListener, *permissions)
  }

  private fun isGranted(permission: String) = context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

  private fun response(permission: String): PermissionState {
    val denied = denials.getInt(permission, 0)
    return when {
      isGranted(permission) -> PermissionState(PermissionState.GRANTED, true)
      denied == 0 -> PermissionState(PermissionState.UNDETERMINED, true)
      else -> PermissionState(PermissionState.DENIED, denied < 2)
    }
  }
}
