package app.asset.download;

import coroutines.CheckedContinuationImpl;

import java.io.IOException;

import kotlin.coroutines.Continuation;

// Continuation that keeps the suspended state of J6.t_2.a between resumptions.
public final class CoroutineStateMachine extends CheckedContinuationImpl {
    public int label;
    public Object result;
    public Object slot0;
    public Object slot1;
    public Object slot2;
    public Object slot3;
    public Object slot4;
    public Object slot5;

    public CoroutineStateMachine(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspendChecked(Object result) throws B7.a_2, IOException {
        this.result = result;
        // Setting the sign bit marks this continuation as being resumed, so J6.t_2.a reuses it
        // instead of allocating a new one.
        this.label |= Integer.MIN_VALUE;
        return J6.t_2.a(null, null, null, null, null, null, this);
    }
}
