// Stands for kotlin.coroutines.jvm.internal.SuspendLambda: n is create with its arguments swapped,
// p is invokeSuspend, j is invoke, and the field n is the lambda's coroutine context. It extends
// ContinuationImpl, the base of SuspendLambda, since its subclasses implement the raw
// kotlin.jvm.functions types themselves. invoke hands kotlinx's plain scope and continuation to j
// as p9.u_2 and K7.c_2 views.
package M7;

import K7.c_2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.CoroutineScope;
import p9.u_2;

public abstract class i extends ContinuationImpl implements c_2 {
    /** The context of the completion (null for a lambda not yet created for a coroutine). */
    protected final CoroutineContext n;

    public i(int arity, c_2 completion) {
        super(completion);
        this.n = completion == null ? null : completion.getContext();
    }

    public abstract c_2 n(c_2 completion, Object value);

    public abstract Object p(Object result);

    /** Runs a fresh instance for the given scope and continuation. */
    public Object j(Object scope, Object continuation) {
        return ((i) n((c_2) continuation, scope)).p(kotlin.Unit.INSTANCE);
    }

    public Object invoke(Object scope, Object continuation) {
        Object receiver = scope;
        if (scope instanceof CoroutineScope && !(scope instanceof u_2)) {
            CoroutineScope plain = (CoroutineScope) scope;
            receiver = (u_2) plain::getCoroutineContext;
        }
        return j(receiver, c_2.of((Continuation<?>) continuation));
    }

    @Override
    public Continuation<kotlin.Unit> create(Object value, Continuation<?> completion) {
        return (Continuation) n(c_2.of(completion), value);
    }

    @Override
    protected Object invokeSuspend(Object result) {
        return p(result);
    }
}
