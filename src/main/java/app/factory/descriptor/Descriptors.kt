/*
 * Maps reflect's record model onto the file-system descriptors' names: type aliases, an accessor
 * for non-null records, and constants and builders that forward to Types.
 */
package app.factory.descriptor

import app.factory.holder.Annotation
import reflect.Types
import typeinfo.TypeInfo

// The record model of reflect, under the names the file-system descriptors use.
typealias ClassDescriptor = reflect.ClassDescriptor
typealias PropertyDescriptor = reflect.PropertyDescriptor

/** A [reflect.Descriptor] whose records are never null. */
interface PropertyAccessor : reflect.Descriptor {
    fun getField(index: Int, obj: Any): Any?

    fun setField(index: Int, obj: Any, value: Any?)

    /**
     * obj!! throws NullPointerException on a null record before getField runs; set does the same
     * before setField.
     */
    override fun get(index: Int, obj: Any?) = getField(index, obj!!)

    override fun set(index: Int, obj: Any?, value: Any?) = setField(index, obj!!, value)
}

/** [Types] under the file-system descriptors' names. */
object TypeFactory {
    @JvmField val BOOLEAN = Types.BOOLEAN
    @JvmField val NULLABLE_BOOLEAN = Types.NULLABLE_BOOLEAN
    @JvmField val STRING = Types.STRING
    @JvmField val NULLABLE_STRING = Types.NULLABLE_STRING
    @JvmField val INT = Types.INT
    @JvmField val LONG = Types.LONG
    @JvmField val NULLABLE_LONG = Types.NULLABLE_LONG

    /** [nullable] is whether the container itself is nullable. */
    fun containerType(clazz: Class<*>, nullable: Boolean, actualTypes: List<TypeInfo>) = Types.parameterizedType(clazz, nullable, actualTypes)

    /**
     * Forwards to Types.classType; values may be null when no introspection data is given.
     */
    fun enumType(clazz: Class<*>, nullable: Boolean, values: reflect.IntrospectionData?) = Types.classType(clazz, nullable, values)
}

object DescriptorDefaults {
    /** For record classes that declare no public member function. */
    @JvmField val DEFAULT_HOLDERS: Array<Annotation> = emptyArray()
}
