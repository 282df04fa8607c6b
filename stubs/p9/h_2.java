// Stands for kotlinx.coroutines.CancellableContinuation: e is resumeWith, z isActive, A isCancelled.
package p9;

import kotlinx.coroutines.CancellableContinuation;

public interface h_2 {
    void e(Object result);

    boolean z();

    boolean A();

    /** A view of a real CancellableContinuation. */
    static h_2 of(CancellableContinuation<Object> continuation) {
        return new h_2() {
            @Override
            public void e(Object result) {
                continuation.resumeWith(result);
            }

            @Override
            public boolean z() {
                return continuation.isActive();
            }

            @Override
            public boolean A() {
                return continuation.isCancelled();
            }
        };
    }
}
