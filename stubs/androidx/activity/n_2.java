// Stands for androidx.activity.ImmLeaksCleaner's Cleaner: the constructor gives the valid cleaner,
// b the one used when the InputMethodManager fields could not be reached.
package androidx.activity;

public class n_2 {
    public static final n_2 b = new n_2();
}
