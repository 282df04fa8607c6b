// Stands for Expo's PermissionsResponseListener: receives each permission's state (a PermissionState).
package S6;

import java.util.HashMap;

public interface PermissionHandler {
    void onResult(HashMap<String, PermissionState> results);
}
