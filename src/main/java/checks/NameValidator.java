/*
 * A static check that throws IllegalArgumentException for any name that trim leaves empty, such as
 * "  ".
 */
package checks;

public final class NameValidator {
    /** A name must not be empty or blank. */
    public static void validate(String name) {
        if (name.trim().isEmpty()) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
    }
}
