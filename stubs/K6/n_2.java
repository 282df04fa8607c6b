// Stands for KTypeProjection.Companion.invariant.
package K6;

import kotlin.reflect.KType;
import kotlin.reflect.KTypeProjection;

public final class n_2 {
    public static c8.x_2 q(KType type) {
        return new c8.x_2(KTypeProjection.Companion.invariant(type));
    }
}
