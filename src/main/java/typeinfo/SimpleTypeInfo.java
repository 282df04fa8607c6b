/*
 * Value holder for a non-generic Java class plus nullability and optional introspection data, with
 * equality over all three fields.
 */
package typeinfo;

import reflect.IntrospectionData;

import kotlin.jvm.internal.Intrinsics;

public final class SimpleTypeInfo implements TypeInfo {
    public final Class jClass;
    public final boolean isNullable;
    /**
     * May be null: equals treats two nulls as equal, and hashCode counts null as 0.
     */
    public final IntrospectionData introspection;

    public SimpleTypeInfo(Class jClass, boolean isNullable, IntrospectionData introspection) {
        Intrinsics.checkNotNullParameter(jClass, "jClass");
        this.jClass = jClass;
        this.isNullable = isNullable;
        this.introspection = introspection;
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
        // Only another SimpleTypeInfo can be equal, so a ParameterizedTypeInfo with empty params
        // never equals a SimpleTypeInfo of the same class.
        return (obj instanceof SimpleTypeInfo) && Intrinsics.areEqual(this.jClass, ((SimpleTypeInfo) obj).jClass) && this.isNullable == ((SimpleTypeInfo) obj).isNullable && Intrinsics.areEqual(this.introspection, ((SimpleTypeInfo) obj).introspection);
    }

    @Override
    public final int hashCode() {
        // Uses the same 31-multiplier scheme as ParameterizedTypeInfo without the params term. For
        // example, a non-null type with no introspection hashes to (h*31+1237)*31.
        int hash = ((this.jClass.hashCode() * 31) + (this.isNullable ? 1231 : 1237)) * 31;
        IntrospectionData introspection = this.introspection;
        return hash + (introspection == null ? 0 : introspection.hashCode());
    }

    @Override
    public final String toString() {
        return "Simple(jClass=" + this.jClass + ", isNullable=" + this.isNullable + ", introspection=" + this.introspection + ')';
    }
}
