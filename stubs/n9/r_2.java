// Stands for kotlin.text.StringsKt.startsWith(String, String, boolean).
package n9;

import kotlin.text.StringsKt;

public final class r_2 {
    public static boolean Q(String value, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(value, prefix, ignoreCase);
    }
}
