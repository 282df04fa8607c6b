package app.download;

import V7.q_2;
import V7.r_2;

import c8.x_2;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function0;

/**
 * kind 1 gives the String form and 3 a List of Object. Kind 4 gives Object. Kinds 0, 2, 5, 6 and
 * any unlisted value all give the same Map with String keys and Object values.
 */
public final class TypeProvider
        implements Function0<Object> {
    public static final TypeProvider MAP_TYPE = new TypeProvider(0);
    public static final TypeProvider STRING_TYPE = new TypeProvider(1);
    public static final TypeProvider MAP_TYPE_2 = new TypeProvider(2);
    public static final TypeProvider LIST_TYPE = new TypeProvider(3);
    public static final TypeProvider OBJECT_TYPE = new TypeProvider(4);
    public static final TypeProvider MAP_TYPE_3 = new TypeProvider(5);
    public static final TypeProvider MAP_TYPE_4 = new TypeProvider(6);

    public TypeProvider(final int n) {
        this.kind = n;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            default:
                return q_2.d(Map.class, K6.n_2.q(q_2.c(String.class)), K6.n_2.q(q_2.b(Object.class)));
            case 1:
                return q_2.c(String.class);
            case 2:
                return q_2.d(Map.class, K6.n_2.q(q_2.c(String.class)), K6.n_2.q(q_2.b(Object.class)));
            case 3: {
                final x_2 elementType = K6.n_2.q(q_2.b(Object.class));
                final r_2 factory = q_2.a;
                return factory.i(factory.b(List.class), Collections.singletonList(elementType), false);
            }
            case 4:
                return q_2.b(Object.class);
            case 5:
                return q_2.d(Map.class, K6.n_2.q(q_2.c(String.class)), K6.n_2.q(q_2.b(Object.class)));
            case 6:
                return q_2.d(Map.class, K6.n_2.q(q_2.c(String.class)), K6.n_2.q(q_2.b(Object.class)));
        }
    }

    public final int kind;
}
