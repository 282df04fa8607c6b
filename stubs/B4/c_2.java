// Stands for an R8 outline of a data-class hash step over a Boolean field.
package B4;

public final class c_2 {
    public static int c(int accumulator, int multiplier, boolean value) {
        return (accumulator + Boolean.hashCode(value)) * multiplier;
    }
}
