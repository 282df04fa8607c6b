// Stands for Expo's PermissionsResponseListener: receives each permission's state (a PermissionState).
package expo.modules.interfaces.permissions;

import java.util.HashMap;

public interface PermissionHandler {
    void onResult(HashMap<String, PermissionState> results);
}
