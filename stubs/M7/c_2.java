// Stands for kotlin.coroutines.jvm.internal.ContinuationImpl: p is invokeSuspend, which may throw
// checked exceptions; they are rethrown unchanged.
package M7;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public abstract class c_2 extends ContinuationImpl implements K7.c_2 {
    public c_2(K7.c_2 completion) {
        super(completion);
    }

    public abstract Object p(Object result) throws Exception;

    @Override
    protected final Object invokeSuspend(Object result) {
        try {
            return p(result);
        } catch (Exception e) {
            throw c_2.<RuntimeException>rethrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
