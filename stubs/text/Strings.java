// Stands for kotlin.text.StringsKt.replace(String, char, char) (every occurrence, case-sensitive).
package text;

import kotlin.text.StringsKt;

public final class Strings {
    public static String replaceChar(String text, char oldChar, char newChar) {
        return StringsKt.replace(text, oldChar, newChar, false);
    }
}
