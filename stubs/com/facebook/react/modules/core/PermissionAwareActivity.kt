// Stand-in for React Native's PermissionAwareActivity: the host activity that asks for permissions.
package com.facebook.react.modules.core

/**
 * React Native's interface also declares requestPermissions and checkPermission.
 */
interface PermissionAwareActivity {
  fun shouldShowRequestPermissionRationale(permission: String): Boolean
}
