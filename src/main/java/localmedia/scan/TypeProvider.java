/*
 * Supplies Kotlin KType values built with Reflection.typeOf and chosen by a fixed index, through
 * eight shared instances for indexes 0 to 7 that are created once when the class loads.
 */
package localmedia.scan;

import expo.modules.kotlin.Promise;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

/**
 * Each index maps to one fixed class. Indexes 0, 1, 4 and 5 give String, 2 and 3 give Promise, 6 gives
 * primitive long, and everything else gives primitive int.
 */
public final class TypeProvider implements Function0<Object> {
    public static final TypeProvider PROVIDER_0;
    public static final TypeProvider PROVIDER_1;
    public static final TypeProvider PROVIDER_2;
    public static final TypeProvider PROVIDER_3;
    public static final TypeProvider PROVIDER_4;
    public static final TypeProvider PROVIDER_5;
    public static final TypeProvider PROVIDER_6;
    public static final TypeProvider PROVIDER_7;
    /**
     * Only 0 to 7 are built in the static block, so PROVIDER_7 is the only shared instance that
     * reaches the default branch.
     */
    public final int index;

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return Reflection.typeOf(String.class);
            case 1:
                return Reflection.typeOf(String.class);
            case 2:
                return Reflection.typeOf(Promise.class);
            case 3:
                return Reflection.typeOf(Promise.class);
            case 4:
                return Reflection.typeOf(String.class);
            case 5:
                return Reflection.typeOf(String.class);
            case 6:
                // Long.TYPE is the primitive class object rather than Long.class, and Integer.TYPE
                // below works the same way for int.
                return Reflection.typeOf(Long.TYPE);
            default:
                return Reflection.typeOf(Integer.TYPE);
        }
    }

    public TypeProvider(int index) {
        this.index = index;
    }

    static {
        TypeProvider typeProvider = new TypeProvider(0);
        PROVIDER_0 = typeProvider;
        TypeProvider typeProvider2 = new TypeProvider(1);
        PROVIDER_1 = typeProvider2;
        TypeProvider typeProvider3 = new TypeProvider(2);
        PROVIDER_2 = typeProvider3;
        TypeProvider typeProvider4 = new TypeProvider(3);
        PROVIDER_3 = typeProvider4;
        TypeProvider typeProvider5 = new TypeProvider(4);
        PROVIDER_4 = typeProvider5;
        TypeProvider typeProvider6 = new TypeProvider(5);
        PROVIDER_5 = typeProvider6;
        TypeProvider typeProvider7 = new TypeProvider(6);
        PROVIDER_6 = typeProvider7;
        TypeProvider typeProvider8 = new TypeProvider(7);
        PROVIDER_7 = typeProvider8;
    }
}
