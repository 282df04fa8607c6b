/*
 * Wraps a deferred call on a member scope as a Function0, so the scope's work runs only when
 * invoke is called.
 */
package lazy;

import kotlin.jvm.functions.Function0;

/** A computation over a member scope, chosen by kind. Kind 2: the scope's function and variable names. */
public final class ScopeLambda implements Function0<Object> {
    public final LazyClassMemberScope scope;
    public final int kind;

    public ScopeLambda(LazyClassMemberScope scope, int kind) {
        this.scope = scope;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        // Kind 2 is the only kind handled; any other kind is accepted at construction and fails
        // only when invoked.
        if (kind != 2) {
            throw new IllegalArgumentException("Unknown scope lambda kind " + kind);
        }
        return scope.functionAndVariableNames();
    }
}
