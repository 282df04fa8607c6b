// Stands for kotlin.coroutines.Continuation.
package K7;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public interface c_2 extends Continuation<Object> {
    /** This view of a real Continuation (the continuation itself when it is one already). */
    @SuppressWarnings("unchecked")
    static c_2 of(Continuation<?> continuation) {
        if (continuation == null || continuation instanceof c_2) return (c_2) continuation;
        Continuation<Object> plain = (Continuation<Object>) continuation;
        return new c_2() {
            @Override
            public CoroutineContext getContext() {
                return plain.getContext();
            }

            @Override
            public void resumeWith(Object result) {
                plain.resumeWith(result);
            }
        };
    }
}
