/*
 * Wraps String.replace, which matches oldValue literally and not as a regular expression.
 */
package text;

public final class TextUtil {
    /**
     * Replaces every occurrence of oldValue, as plain text.
     */
    public static String replace(String text, String oldValue, String newValue) {
        return text.replace(oldValue, newValue);
    }
}
