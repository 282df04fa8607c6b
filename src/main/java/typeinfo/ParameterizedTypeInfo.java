/*
 * Value holder for a generic Java class with nullability, optional introspection data and a list
 * of parameter TypeInfo entries, with equality over all four fields.
 */
package typeinfo;

import reflect.IntrospectionData;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class ParameterizedTypeInfo implements TypeInfo {
    public final Class jClass;
    public final boolean isNullable;
    public final IntrospectionData introspection;
    /**
     * Must be non-null, because equals and hashCode call methods on it while the constructor
     * checks only jClass.
     */
    public final ArrayList params;

    public ParameterizedTypeInfo(Class jClass, boolean isNullable, IntrospectionData introspection, ArrayList params) {
        Intrinsics.checkNotNullParameter(jClass, "jClass");
        this.jClass = jClass;
        this.isNullable = isNullable;
        this.introspection = introspection;
        this.params = params;
    }

    @Override // typeinfo.TypeInfo
    public final Class getJClass() {
        return this.jClass;
    }

    @Override // typeinfo.TypeInfo
    public final boolean isNullable() {
        return this.isNullable;
    }

    @Override // typeinfo.TypeInfo
    public final IntrospectionData getIntrospection() {
        return this.introspection;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Parameters compare by ArrayList.equals, element by element in order, so the same types
        // in another order are not equal; introspection may be null on both sides.
        return (obj instanceof ParameterizedTypeInfo) && Intrinsics.areEqual(this.jClass, ((ParameterizedTypeInfo) obj).jClass) && this.isNullable == ((ParameterizedTypeInfo) obj).isNullable && Intrinsics.areEqual(this.introspection, ((ParameterizedTypeInfo) obj).introspection) && this.params.equals(((ParameterizedTypeInfo) obj).params);
    }

    @Override
    public final int hashCode() {
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false, and a null
        // introspection adds 0.
        int hash = ((this.jClass.hashCode() * 31) + (this.isNullable ? 1231 : 1237)) * 31;
        IntrospectionData introspection = this.introspection;
        return ((hash + (introspection == null ? 0 : introspection.hashCode())) * 31) + this.params.hashCode();
    }

    @Override
    public final String toString() {
        return "Parameterized(jClass=" + this.jClass + ", isNullable=" + this.isNullable + ", introspection=" + this.introspection + ", params=" + this.params + ')';
    }
}
