// Stands for kotlin.text.StringsKt.trimEnd(String, char...).
package n9;

import kotlin.text.StringsKt;

public final class j {
    public static String u0(String value, char character) {
        return StringsKt.trimEnd(value, new char[] {character});
    }
}
