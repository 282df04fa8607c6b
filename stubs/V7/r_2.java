// Stands for kotlin.jvm.internal.ReflectionFactory.
package V7;

import java.util.List;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import kotlin.reflect.KClassifier;
import kotlin.reflect.KType;
import kotlin.reflect.KTypeProjection;

public final class r_2 {
    public KClass b(Class<?> type) {
        return Reflection.getOrCreateKotlinClass(type);
    }

    public KType i(KClassifier classifier, List<c8.x_2> arguments, boolean nullable) {
        KTypeProjection[] projections = new KTypeProjection[arguments.size()];
        for (int index = 0; index < projections.length; index++) projections[index] = arguments.get(index).projection;
        Class<?> type = JvmClassMappingKt.getJavaClass((KClass<?>) classifier);
        return nullable ? Reflection.nullableTypeOf(type, projections) : Reflection.typeOf(type, projections);
    }
}
