// Stands for kotlin.reflect.KTypeProjection (a final class, so this holds one).
package c8;

import kotlin.reflect.KTypeProjection;

public final class x_2 {
    public final KTypeProjection projection;

    public x_2(KTypeProjection projection) {
        this.projection = projection;
    }
}
