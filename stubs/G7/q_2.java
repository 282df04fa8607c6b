// Stands for kotlin.Unit.
package G7;

import kotlin.Unit;

public final class q_2 {
    public static final Unit a = Unit.INSTANCE;
}
