/*
 * The coroutine body, a two-argument suspend lambda, that pushes one payload into
 * PlayerController.emit. create copies the task so that each run starts at label 0, and invoke
 * starts that copy. invokeSuspend is a two-state machine: state 0 calls emit, and state 1 finishes
 * after a resume.
 */
package dispatch;

import control.PlayerController;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * The coroutine body that sends one event through the controller: kind 9 item metadata, 11 timed
 * metadata, 12 a play-when-ready change, 13 a playback error.
 */
public final class EventDispatchTask extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final PlayerController controller;
    private final Object payload;
    public final int kind;
    private int label;

    @SuppressWarnings("unchecked")
    public EventDispatchTask(PlayerController controller, Object payload, Continuation<?> completion, int kind) {
        super(2, (Continuation<Object>) completion);
        this.controller = controller;
        this.payload = payload;
        // kind is carried into copies, and the body here sends payload the same way for every
        // kind.
        this.kind = kind;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation) new EventDispatchTask(controller, payload, completion, kind);
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        return ((EventDispatchTask) (Object) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    protected Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // label becomes 1 before emit is called, so if emit suspends, the later resume
                // enters case 1 instead of emitting again.
                label = 1;
                // emit returns the COROUTINE_SUSPENDED marker when the flow's buffer is full.
                // Returning that marker hands control back until the flow resumes this
                // continuation.
                if (controller.emit(payload, this) == suspended) {
                    return suspended;
                }
                break;
            case 1:
                // On resume, a failed emit is rethrown here; otherwise the task ends with Unit.
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }
}
