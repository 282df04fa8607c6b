/*
 * Supplies TypeInfo values for record properties: constants for common scalar types and two
 * factories for other classes and generic types. Every constant passes null introspection.
 * parameterizedType copies args into a new ArrayList, so later changes to the caller's list do not
 * reach the built TypeInfo.
 */
package reflect

import typeinfo.ParameterizedTypeInfo
import typeinfo.SimpleTypeInfo
import typeinfo.TypeInfo

/**
 * Builds the [TypeInfo] of a record property. Non-null Boolean, Int and Long are the JVM's primitive
 * classes, their nullable forms the boxed ones.
 */
object Types {
    @JvmField val STRING: TypeInfo = SimpleTypeInfo(String::class.java, false, null)
    @JvmField val NULLABLE_STRING: TypeInfo = SimpleTypeInfo(String::class.java, true, null)
    /**
     * javaPrimitiveType is never null for Boolean, Int or Long, so these !! assertions cannot
     * throw.
     */
    @JvmField val BOOLEAN: TypeInfo = SimpleTypeInfo(Boolean::class.javaPrimitiveType!!, false, null)
    @JvmField val NULLABLE_BOOLEAN: TypeInfo = SimpleTypeInfo(Boolean::class.javaObjectType, true, null)
    @JvmField val INT: TypeInfo = SimpleTypeInfo(Int::class.javaPrimitiveType!!, false, null)
    @JvmField val LONG: TypeInfo = SimpleTypeInfo(Long::class.javaPrimitiveType!!, false, null)
    @JvmField val NULLABLE_LONG: TypeInfo = SimpleTypeInfo(Long::class.javaObjectType, true, null)

    /** A type without arguments; [introspection] describes it when it is a record itself. */
    @JvmStatic
    fun classType(clazz: Class<*>, nullable: Boolean, introspection: IntrospectionData?): TypeInfo = SimpleTypeInfo(clazz, nullable, introspection)

    @JvmStatic
    fun parameterizedType(clazz: Class<*>, nullable: Boolean, args: List<TypeInfo>): TypeInfo =
        ParameterizedTypeInfo(clazz, nullable, null, ArrayList(args))
}
