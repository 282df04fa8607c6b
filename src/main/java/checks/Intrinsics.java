/*
 * Each method forwards unchanged to kotlin.jvm.internal.Intrinsics: areEqual is null-safe
 * equality, and checkNotNull throws NullPointerException on null.
 */
package checks;

/**
 * Kotlin's Intrinsics (kotlin.jvm.internal.Intrinsics) as SqliteLambda calls them: the null checks
 * of runtime.Intrinsics, plus areEqual and checkNotNull.
 */
public final class Intrinsics extends runtime.Intrinsics {
    public static boolean areEqual(Object first, Object second) {
        return kotlin.jvm.internal.Intrinsics.areEqual(first, second);
    }

    public static void checkNotNull(Object value) {
        kotlin.jvm.internal.Intrinsics.checkNotNull(value);
    }
}
