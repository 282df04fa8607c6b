// Stands for kotlinx.coroutines JobKt.ensureActive(CoroutineContext) and BuildersKt.runBlocking.
package p9;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.JobKt;

public final class w_2 {
    public static void f(CoroutineContext context) {
        JobKt.ensureActive(context);
    }

    @SuppressWarnings("unchecked")
    public static Object q(Function2 block) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
    }
}
