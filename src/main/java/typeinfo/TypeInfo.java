package typeinfo;

import F7.g_2;

/**
 * getIntrospection may return null. StarTypeInfo always does.
 */
public interface TypeInfo {
    g_2 getIntrospection();

    Class getJClass();

    boolean isNullable();
}
