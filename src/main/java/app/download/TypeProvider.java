/*
 * Produces Kotlin reflection type descriptions on demand, one kind per shared constant. invoke
 * builds a fresh KType on each call. Kinds 0, 2, 5, 6 and any unlisted kind give Map<String,
 * Any?>. Kind 1 gives String, kind 3 gives List<Any?> and kind 4 gives nullable Any.
 */
package app.download;

import kotlin.jvm.internal.Reflection;

import kotlin.reflect.KTypeProjection;

import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function0;

public final class TypeProvider
        implements Function0<Object> {
    /**
     * The four map constants all describe the same Map<String, Any?> type, but they are distinct
     * objects.
     */
    public static final TypeProvider MAP_TYPE = new TypeProvider(0);
    public static final TypeProvider STRING_TYPE = new TypeProvider(1);
    public static final TypeProvider MAP_TYPE_2 = new TypeProvider(2);
    public static final TypeProvider LIST_TYPE = new TypeProvider(3);
    public static final TypeProvider OBJECT_TYPE = new TypeProvider(4);
    public static final TypeProvider MAP_TYPE_3 = new TypeProvider(5);
    public static final TypeProvider MAP_TYPE_4 = new TypeProvider(6);

    public TypeProvider(final int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            default:
                // Kind 0 has no case of its own and is handled by this default branch, as is any
                // out-of-range kind.
                return Reflection.typeOf(Map.class, KTypeProjection.invariant(Reflection.typeOf(String.class)), KTypeProjection.invariant(Reflection.nullableTypeOf(Object.class)));
            case 1:
                return Reflection.typeOf(String.class);
            case 2:
                return Reflection.typeOf(Map.class, KTypeProjection.invariant(Reflection.typeOf(String.class)), KTypeProjection.invariant(Reflection.nullableTypeOf(Object.class)));
            case 3: {
                final KTypeProjection elementType = KTypeProjection.invariant(Reflection.nullableTypeOf(Object.class));
                // Elements are nullable Any with invariant variance, the same projection used for
                // map values.
                return Reflection.typeOf(List.class, elementType);
            }
            case 4:
                return Reflection.nullableTypeOf(Object.class);
            case 5:
                return Reflection.typeOf(Map.class, KTypeProjection.invariant(Reflection.typeOf(String.class)), KTypeProjection.invariant(Reflection.nullableTypeOf(Object.class)));
            case 6:
                return Reflection.typeOf(Map.class, KTypeProjection.invariant(Reflection.typeOf(String.class)), KTypeProjection.invariant(Reflection.nullableTypeOf(Object.class)));
        }
    }

    /**
     * Set once in the constructor and read by every invoke call.
     */
    public final int kind;
}
