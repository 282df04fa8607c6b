// Stand-in for Expo's permissions interface (expo.modules.interfaces.permissions): the manager
// that reads and asks for Android permissions, and the static helpers that settle a JavaScript
// promise with the combined answer. Its listener is PermissionHandler, each permission's answer
// a PermissionState. The manager is the app's PermissionRequester: after an ask,
// PermissionRequestHandler re-reads the states through it, and PermissionResultResolver combines
// them into the promise's answer.
package expo.modules.interfaces.permissions

import app.permission.PermissionRequestHandler
import app.permission.PermissionRequester
import app.permission.PermissionResultResolver
import expo.modules.kotlin.Promise

interface Permissions : PermissionRequester {
  /** Answers the current state of each permission. */
  fun getPermissions(responseListener: PermissionHandler, vararg permissions: String)

  /** Asks the user for the permissions, then answers their state. */
  fun askForPermissions(responseListener: PermissionHandler, vararg permissions: String)

  /** Reads the current states; it never asks. */
  override fun requestPermissions(handler: PermissionHandler, permissions: Array<String>) = getPermissions(handler, *permissions)

  companion object {
    @JvmStatic
    fun getPermissionsWithPermissionsManager(permissionsManager: Permissions?, promise: Promise, vararg permissionTypes: String) {
      if (permissionsManager == null) return rejectWithoutManager(promise)
      permissionsManager.requestPermissions(PermissionResultResolver(PromiseHolder(promise, 0)), arrayOf(*permissionTypes))
    }

    @JvmStatic
    fun askForPermissionsWithPermissionsManager(permissionsManager: Permissions?, promise: Promise, vararg permissionTypes: String) {
      if (permissionsManager == null) return rejectWithoutManager(promise)
      val afterAsk = PermissionRequestHandler(permissionsManager, PromiseHolder(promise, 1), arrayOf(*permissionTypes))
      permissionsManager.askForPermissions(afterAsk, *permissionTypes)
    }

    private fun rejectWithoutManager(promise: Promise) =
      promise.reject("E_NO_PERMISSIONS", "Permissions module is null. Are you sure all the installed Expo modules are properly linked?", null)
  }
}
