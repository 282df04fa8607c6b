// Stands for the promise wrapper Expo's permission helpers settle: the JavaScript promise and its
// flavour (kind); every kind resolves alike.
package expo.modules.interfaces.permissions;

import expo.modules.kotlin.Promise;

public final class PromiseHolder {
    public final Promise promise;
    public final int kind;

    public PromiseHolder(Promise promise, int kind) {
        this.promise = promise;
        this.kind = kind;
    }
}
