/*
 * Singleton wildcard type that reports Object as its class, is always nullable and carries no
 * introspection data.
 */
package typeinfo;

import reflect.IntrospectionData;

public final class StarTypeInfo implements TypeInfo {
    /**
     * The only instance, which KTypeImpl compares against with areEqual.
     */
    public static final StarTypeInfo STAR = new StarTypeInfo();

    @Override // typeinfo.TypeInfo
    public final Class getJClass() {
        return Object.class;
    }

    @Override // typeinfo.TypeInfo
    public final boolean isNullable() {
        return true;
    }

    @Override // typeinfo.TypeInfo
    public final IntrospectionData getIntrospection() {
        return null;
    }
}
