/*
 * Reports permission states to a handler after the permission request has finished, without
 * prompting.
 */
package app.permission;

import expo.modules.interfaces.permissions.PermissionHandler;

/**
 * Reads the current state of permissions and hands it to the handler. It does not ask the user:
 * PermissionRequestHandler calls it after an ask has finished.
 */
public interface PermissionRequester {
    void requestPermissions(PermissionHandler handler, String[] permissions);
}
