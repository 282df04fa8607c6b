package typeinfo;

import io.github.expo.pika.PIntrospectionData;

/**
 * getIntrospection may return null. StarTypeInfo always does.
 */
public interface TypeInfo {
    PIntrospectionData getIntrospection();

    Class getJClass();

    boolean isNullable();
}
