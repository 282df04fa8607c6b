package lazy;

/** A class lookup result: no Kotlin class (a Java class may still be there). */
public final class ClassNotFound extends com.bumptech.glide.e_2 {
    public static final ClassNotFound INSTANCE = new ClassNotFound();

    private ClassNotFound() {
    }
}
