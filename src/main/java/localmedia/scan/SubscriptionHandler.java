/*
 * One-argument counterpart of SubscriptionAction with the same kind codes. The single argument is
 * an array whose first element is a scan id for kinds 0, 1 and default, or a Promise for kinds 2
 * and 3. Kind 0 adds the id to the module's cancelledScans, and kinds 1 and default remove it.
 */
package localmedia.scan;

import kotlin.Unit;

import expo.modules.interfaces.permissions.Permissions;
import expo.modules.kotlin.Promise;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

public final class SubscriptionHandler implements Function1 {
    /**
     * Fixed at construction; any value outside 0 to 3 takes the default branch, which matches kind
     * 1.
     */
    public final int kind;
    public final LocalMediaScannerModule module;

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                Object[] args = (Object[]) obj;
                // Throws if the array is null. args[0] is then cast to String, so a non-String
                // element fails with ClassCastException.
                Intrinsics.checkNotNullParameter(args, "<destruct>");
                String scanId = (String) args[0];
                this.module.cancelledScans.add(scanId);
                // Kinds 0, 1 and default return TRUE, while kinds 2 and 3 return Unit.INSTANCE.
                return Boolean.TRUE;
            }
            case 1: {
                Object[] args = (Object[]) obj;
                Intrinsics.checkNotNullParameter(args, "<destruct>");
                String scanId = (String) args[0];
                this.module.cancelledScans.remove(scanId);
                return Boolean.TRUE;
            }
            case 2: {
                Object[] args = (Object[]) obj;
                Intrinsics.checkNotNullParameter(args, "<destruct>");
                // Unlike SubscriptionAction, the promise comes from args[0] rather than from a
                // separate parameter.
                Permissions.getPermissionsWithPermissionsManager(this.module.getAppContext().getPermissions(), (Promise) args[0], LocalMediaScannerModule.audioReadPermission());
                return Unit.INSTANCE;
            }
            case 3: {
                Object[] args = (Object[]) obj;
                Intrinsics.checkNotNullParameter(args, "<destruct>");
                Permissions.askForPermissionsWithPermissionsManager(this.module.getAppContext().getPermissions(), (Promise) args[0], LocalMediaScannerModule.audioReadPermission());
                return Unit.INSTANCE;
            }
            default: {
                Object[] args = (Object[]) obj;
                Intrinsics.checkNotNullParameter(args, "<destruct>");
                String scanId = (String) args[0];
                this.module.cancelledScans.remove(scanId);
                return Boolean.TRUE;
            }
        }
    }

    public SubscriptionHandler(LocalMediaScannerModule localMediaScannerModule, int kind) {
        this.kind = kind;
        this.module = localMediaScannerModule;
    }
}
