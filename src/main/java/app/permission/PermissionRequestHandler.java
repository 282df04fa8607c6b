/*
 * Turns a permission callback into a fresh request. When onResult fires, it asks the requester for
 * the stored permissions again, handing it a PermissionResultResolver bound to the same promise
 * holder, and does not read the incoming results map.
 */
package app.permission;

import expo.modules.interfaces.permissions.PermissionHandler;

import expo.modules.interfaces.permissions.PromiseHolder;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;
import java.util.HashMap;

public final class PermissionRequestHandler implements PermissionHandler {
    public final PermissionRequester requester;
    public final PromiseHolder resolver;
    public final String[] permissions;

    public PermissionRequestHandler(PermissionRequester requester, PromiseHolder promise, String[] permissions) {
        this.requester = requester;
        this.resolver = promise;
        this.permissions = permissions;
    }

    @Override // PermissionHandler
    public final void onResult(HashMap results) {
        String[] declared = this.permissions;
        // Arrays.copyOf passes copies, so the requester never receives this handler's own array.
        String[] requested = Arrays.copyOf(declared, declared.length);
        PermissionRequester permissionRequester = this.requester;
        permissionRequester.getClass();
        Intrinsics.checkNotNullParameter(requested, "permissions");
        permissionRequester.requestPermissions(new PermissionResultResolver(this.resolver), Arrays.copyOf(requested, requested.length));
    }
}
