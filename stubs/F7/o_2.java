// Stands for a merged lambda; kind 23 is { it.toString() }.
package F7;

import kotlin.jvm.functions.Function1;

public final class o_2 implements Function1<Object, Object> {
    public o_2(int kind) {
        if (kind != 23) throw new IllegalArgumentException("No lambda of kind " + kind);
    }

    @Override
    public Object invoke(Object value) {
        return String.valueOf(value);
    }
}
