/*
 * Common view of simple, parameterized and star types: class, nullability and introspection.
 */
package typeinfo;

import reflect.IntrospectionData;

public interface TypeInfo {
    IntrospectionData getIntrospection();

    Class getJClass();

    boolean isNullable();
}
