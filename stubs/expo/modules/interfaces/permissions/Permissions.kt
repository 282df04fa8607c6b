// Stand-in for Expo's permissions interface (expo.modules.interfaces.permissions): the manager
// that reads and asks for Android permissions, the answer for each permission, and the static
// helpers that settle a JavaScript promise with the combined answer.
package expo.modules.interfaces.permissions

import expo.modules.kotlin.Promise

enum class PermissionsStatus(val status: String) {
  GRANTED("granted"),
  DENIED("denied"),
  UNDETERMINED("undetermined"),
}

class PermissionsResponse(val status: PermissionsStatus, val canAskAgain: Boolean)

fun interface PermissionsResponseListener {
  fun onResult(result: Map<String, PermissionsResponse>)
}

interface Permissions {
  /** Answers the current state of each permission. */
  fun getPermissions(responseListener: PermissionsResponseListener, vararg permissions: String)

  /** Asks the user for the permissions, then answers their state. */
  fun askForPermissions(responseListener: PermissionsResponseListener, vararg permissions: String)

  companion object {
    @JvmStatic
    fun getPermissionsWithPermissionsManager(permissionsManager: Permissions?, promise: Promise, vararg permissionTypes: String) {
      if (permissionsManager == null) return rejectWithoutManager(promise)
      permissionsManager.getPermissions({ promise.resolve(combined(it.values)) }, *permissionTypes)
    }

    @JvmStatic
    fun askForPermissionsWithPermissionsManager(permissionsManager: Permissions?, promise: Promise, vararg permissionTypes: String) {
      if (permissionsManager == null) return rejectWithoutManager(promise)
      permissionsManager.askForPermissions({ getPermissionsWithPermissionsManager(permissionsManager, promise, *permissionTypes) }, *permissionTypes)
    }

    private fun rejectWithoutManager(promise: Promise) =
      promise.reject("E_NO_PERMISSIONS", "Permissions module is null. Are you sure all the installed Expo modules are properly linked?", null)

    // Granted when all are granted, denied when all are denied, otherwise undetermined.
    private fun combined(responses: Collection<PermissionsResponse>): Map<String, Any> {
      val granted = responses.all { it.status == PermissionsStatus.GRANTED }
      val status = when {
        granted -> PermissionsStatus.GRANTED
        responses.all { it.status == PermissionsStatus.DENIED } -> PermissionsStatus.DENIED
        else -> PermissionsStatus.UNDETERMINED
      }
      return mapOf("status" to status.status, "granted" to granted, "canAskAgain" to responses.all { it.canAskAgain }, "expires" to "never")
    }
  }
}
