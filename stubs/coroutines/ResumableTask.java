// Stands for kotlin.coroutines.Continuation: the suspended caller; resumeWith is handed on to the
// real continuation.
package coroutines;

import kotlin.coroutines.Continuation;

public final class ResumableTask {
    private final Continuation<Object> continuation;

    public ResumableTask(Continuation<Object> continuation) {
        this.continuation = continuation;
    }

    /** Resumes with a value, or with a failure made by util.Functions.failure. */
    public void resumeWith(Object result) {
        continuation.resumeWith(result);
    }
}
