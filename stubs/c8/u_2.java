// Stands for kotlin.reflect.KType (a full type); of() gives this view of a real KType.
package c8;

import java.util.List;

import kotlin.reflect.KClassifier;
import kotlin.reflect.KType;
import kotlin.reflect.KTypeProjection;

public interface u_2 extends KType {
    static u_2 of(KType type) {
        if (type instanceof u_2) return (u_2) type;
        return new u_2() {
            @Override
            public KClassifier getClassifier() {
                return type.getClassifier();
            }

            @Override
            public List<KTypeProjection> getArguments() {
                return type.getArguments();
            }

            @Override
            public boolean isMarkedNullable() {
                return type.isMarkedNullable();
            }

            @Override
            public List<java.lang.annotation.Annotation> getAnnotations() {
                return type.getAnnotations();
            }

            @Override
            public String toString() {
                return type.toString();
            }
        };
    }
}
