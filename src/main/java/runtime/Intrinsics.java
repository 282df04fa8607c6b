/*
 * Each method calls the Kotlin runtime intrinsic with its arguments swapped so the value comes
 * first; the name or expression text goes into the exception message.
 */
package runtime;

/**
 * Kotlin's null checks (kotlin.jvm.internal.Intrinsics), name first: each throws
 * NullPointerException when value is null.
 */
public class Intrinsics {
    public static void checkParameter(String name, Object value) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, name);
    }

    public static void checkExpression(String expression, Object value) {
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, expression);
    }
}
