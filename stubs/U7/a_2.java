// Stands for kotlin.jvm.functions.Function0.
package U7;

import kotlin.jvm.functions.Function0;

public interface a_2 extends Function0<Object> {
    Object invoke();
}
