// Stands for kotlin.jvm.internal.Intrinsics (the null checks and areEqual).
package V7;

import kotlin.jvm.internal.Intrinsics;

public final class g_2 {
    public static void f(String name, Object value) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void e(String expression, Object value) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void c(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static boolean b(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
