// Stands for kotlin.NoWhenBranchMatchedException.
package B4;

import kotlin.NoWhenBranchMatchedException;

public final class T_2 extends NoWhenBranchMatchedException {
    public T_2(int kind) {
        super();
    }
}
