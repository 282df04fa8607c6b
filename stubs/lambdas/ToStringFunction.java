// Stands for a merged lambda's { it.toString() } kind (kind 23), as a Function1.
package lambdas;

import kotlin.jvm.functions.Function1;

public final class ToStringFunction implements Function1<Object, Object> {
    @Override
    public Object invoke(Object value) {
        return String.valueOf(value);
    }
}
