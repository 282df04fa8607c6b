// Stands for Expo's PermissionsResponse: one permission's state (status 1 granted, 2 undetermined,
// 3 denied) and whether the user can still be asked.
package expo.modules.interfaces.permissions;

public final class PermissionState {
    public static final int GRANTED = 1;
    public static final int UNDETERMINED = 2;
    public static final int DENIED = 3;

    public final int status;
    public final boolean canAskAgain;

    public PermissionState(int status, boolean canAskAgain) {
        this.status = status;
        this.canAskAgain = canAskAgain;
    }
}
