// Stands for kotlin.coroutines.jvm.internal.SuspendLambda: n is create with its arguments
// swapped, p is invokeSuspend. It extends ContinuationImpl, the base of SuspendLambda, since its
// subclasses implement the raw kotlin.jvm.functions types themselves.
package M7;

import K7.c_2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public abstract class i extends ContinuationImpl implements c_2 {
    public i(int arity, c_2 completion) {
        super(completion);
    }

    public abstract c_2 n(c_2 completion, Object value);

    public abstract Object p(Object result);

    @Override
    public Continuation<kotlin.Unit> create(Object value, Continuation<?> completion) {
        return (Continuation) n(wrap(completion), value);
    }

    @Override
    protected Object invokeSuspend(Object result) {
        return p(result);
    }

    @SuppressWarnings("unchecked")
    private static c_2 wrap(Continuation<?> completion) {
        if (completion == null || completion instanceof c_2) return (c_2) completion;
        Continuation<Object> plain = (Continuation<Object>) completion;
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
