// Stands for kotlin.ResultKt (throwOnFailure and createFailure).
package U1;

import kotlin.ResultKt;

public final class a_2 {
    public static void z(Object result) {
        ResultKt.throwOnFailure(result);
    }

    public static Object f(Throwable exception) {
        return ResultKt.createFailure(exception);
    }
}
