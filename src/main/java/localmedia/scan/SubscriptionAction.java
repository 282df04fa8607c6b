/*
 * Dispatches a two-argument callback, an argument array plus a promise, on a kind code fixed at
 * construction. Kind 0 adds the scan id in args[0] to the module's cancelledScans, and kind 1 and
 * every unlisted kind remove it. Kinds 2 and 3 hand the promise to the Permissions helpers for the
 * audio read permission. Every branch returns Unit, and the cancel-set branches make no call on
 * the promise.
 */
package localmedia.scan;

import kotlin.Unit;

import expo.modules.interfaces.permissions.Permissions;
import expo.modules.kotlin.Promise;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function2;

public final class SubscriptionAction implements Function2 {
    /**
     * Selects the branch in invoke; values other than 0 to 3 fall to default, which behaves
     * exactly like kind 1.
     */
    public final int kind;
    public final LocalMediaScannerModule module;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                Object[] args = (Object[]) obj;
                Promise promise = (Promise) obj2;
                // Both checks throw if the array or the promise is null, so even the branches that
                // ignore the promise require one.
                Intrinsics.checkNotNullParameter(args, "<unused var>");
                Intrinsics.checkNotNullParameter(promise, "promise");
                // args[0] must be a String. Another type fails the cast with ClassCastException,
                // and a zero-length array fails with ArrayIndexOutOfBoundsException.
                String scanId = (String) args[0];
                this.module.cancelledScans.add(scanId);
                return Unit.INSTANCE;
            }
            case 1: {
                Object[] args = (Object[]) obj;
                Promise promise = (Promise) obj2;
                Intrinsics.checkNotNullParameter(args, "<unused var>");
                Intrinsics.checkNotNullParameter(promise, "promise");
                String scanId = (String) args[0];
                this.module.cancelledScans.remove(scanId);
                return Unit.INSTANCE;
            }
            case 2: {
                Object[] args = (Object[]) obj;
                Promise promise = (Promise) obj2;
                Intrinsics.checkNotNullParameter(args, "<unused var>");
                Intrinsics.checkNotNullParameter(promise, "promise");
                // Kinds 2 and 3 both pass the audio read permission. They differ only in which Permissions
                // helper is called.
                Permissions.getPermissionsWithPermissionsManager(this.module.getAppContext().getPermissions(), promise, LocalMediaScannerModule.audioReadPermission());
                return Unit.INSTANCE;
            }
            case 3: {
                Object[] args = (Object[]) obj;
                Promise promise = (Promise) obj2;
                Intrinsics.checkNotNullParameter(args, "<unused var>");
                Intrinsics.checkNotNullParameter(promise, "promise");
                Permissions.askForPermissionsWithPermissionsManager(this.module.getAppContext().getPermissions(), promise, LocalMediaScannerModule.audioReadPermission());
                return Unit.INSTANCE;
            }
            default: {
                Object[] args = (Object[]) obj;
                Promise promise = (Promise) obj2;
                Intrinsics.checkNotNullParameter(args, "<unused var>");
                Intrinsics.checkNotNullParameter(promise, "promise");
                String scanId = (String) args[0];
                this.module.cancelledScans.remove(scanId);
                return Unit.INSTANCE;
            }
        }
    }

    public SubscriptionAction(LocalMediaScannerModule module, int kind) {
        this.kind = kind;
        this.module = module;
    }
}
