// Stands for kotlin.text.StringsKt.toLongOrNull(String).
package n9;

import kotlin.text.StringsKt;

public final class q_2 {
    public static Long I(String value) {
        return StringsKt.toLongOrNull(value);
    }
}
