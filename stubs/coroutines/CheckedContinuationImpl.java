// Stands for kotlin.coroutines.jvm.internal.ContinuationImpl whose invokeSuspend may throw checked
// exceptions: subclasses implement invokeSuspendChecked, and what it throws is rethrown unchanged.
package coroutines;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public abstract class CheckedContinuationImpl extends ContinuationImpl {
    public CheckedContinuationImpl(Continuation<Object> completion) {
        super(completion);
    }

    public abstract Object invokeSuspendChecked(Object result) throws Exception;

    @Override
    protected final Object invokeSuspend(Object result) {
        try {
            return invokeSuspendChecked(result);
        } catch (Exception e) {
            throw CheckedContinuationImpl.<RuntimeException>rethrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
