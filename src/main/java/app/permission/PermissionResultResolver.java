/*
 * Folds a map of per-permission states into one Bundle and resolves the held promise with it.
 * Three passes over the entries decide whether every state is granted, whether every state is
 * denied, and whether every entry may still be asked. The status string prefers granted, then
 * denied, and otherwise falls back to undetermined.
 */
package app.permission;

import expo.modules.interfaces.permissions.PermissionHandler;

import expo.modules.interfaces.permissions.PermissionState;

import expo.modules.interfaces.permissions.PromiseHolder;

import android.os.BaseBundle;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class PermissionResultResolver implements PermissionHandler {
    public final PromiseHolder promise;

    public PermissionResultResolver(PromiseHolder promise) {
        this.promise = promise;
    }

    @Override // PermissionHandler
    public final void onResult(HashMap results) {
        // An empty map makes allGranted and canAskAgain true but allDenied false, so the status
        // becomes granted.
        boolean allGranted;
        boolean allDenied;
        boolean canAskAgain;
        // Status 1 counts as granted.
        if (!results.isEmpty()) {
            Iterator it = results.entrySet().iterator();
            while (true) {
                if (it.hasNext()) {
                    if (((PermissionState) ((Map.Entry) it.next()).getValue()).status != PermissionState.GRANTED) {
                        allGranted = false;
                        break;
                    }
                } else {
                    allGranted = true;
                    break;
                }
            }
        } else {
            allGranted = true;
        }
        // Status 3 counts as denied; an empty result is not denied.
        allDenied = false;
        if (!results.isEmpty()) {
            allDenied = true;
            Iterator it2 = results.entrySet().iterator();
            while (it2.hasNext()) {
                if (((PermissionState) ((Map.Entry) it2.next()).getValue()).status != PermissionState.DENIED) {
                    allDenied = false;
                    break;
                }
            }
        }
        // One entry with canAskAgain false is enough to make the combined flag false.
        if (!results.isEmpty()) {
            Iterator it3 = results.entrySet().iterator();
            while (true) {
                if (it3.hasNext()) {
                    if (!((PermissionState) ((Map.Entry) it3.next()).getValue()).canAskAgain) {
                        canAskAgain = false;
                        break;
                    }
                } else {
                    canAskAgain = true;
                    break;
                }
            }
        } else {
            canAskAgain = true;
        }
        BaseBundle bundle = new android.os.Bundle();
        bundle.putString("expires", "never");

        // For example, one granted entry and one denied entry leave both allGranted and allDenied
        // false, so the status is undetermined and granted is false.
        if (allGranted) {
            bundle.putString("status", "granted");
        } else if (allDenied) {
            bundle.putString("status", "denied");
        } else {
            bundle.putString("status", "undetermined");
        }

        bundle.putBoolean("canAskAgain", canAskAgain);
        bundle.putBoolean("granted", allGranted);

        PromiseHolder holder = this.promise;

        // Either kind resolves the promise with the same bundle.
        switch (holder.kind) {
            case 0:
                holder.promise.resolve(bundle);
                break;
            default:
                holder.promise.resolve(bundle);
                break;
        }
    }
}
