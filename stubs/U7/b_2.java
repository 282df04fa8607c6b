// Stands for kotlin.jvm.functions.Function3, called as f; invoke hands on to f.
package U7;

import kotlin.jvm.functions.Function3;

public interface b_2 extends Function3<Object, Object, Object, Object> {
    Object f(Object first, Object second, Object third);

    @Override
    default Object invoke(Object first, Object second, Object third) {
        return f(first, second, third);
    }
}
