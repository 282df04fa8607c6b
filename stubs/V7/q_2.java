// Stands for kotlin.jvm.internal.Reflection (typeOf and its factory).
package V7;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KType;

public final class q_2 {
    public static final r_2 a = new r_2();

    public static KType b(Class<?> type) {
        return Reflection.nullableTypeOf(type);
    }

    public static KType c(Class<?> type) {
        return Reflection.typeOf(type);
    }

    public static KType d(Class<?> type, c8.x_2 first, c8.x_2 second) {
        return Reflection.typeOf(type, first.projection, second.projection);
    }
}
