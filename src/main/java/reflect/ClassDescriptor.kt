/*
 * Describes a record for converters. ClassDescriptor holds the class, its annotations and a
 * property array whose entries may be null. Each PropertyDescriptor forwards get and set to its
 * Descriptor together with its own index. That way one Descriptor implementation can serve every
 * property of a class by switching on the index.
 */
package reflect

import annotations.ClassRef
import meta.PublicMeta
import typeinfo.TypeInfo

/**
 * A record's introspection: its class, class annotations, its properties by index and one entry per
 * public member function. Converters read and write the record through the properties, without
 * reflection.
 */
class ClassDescriptor(
    val clazz: Class<*>,
    val annotations: Array<out ClassRef>,
    val properties: Array<out PropertyDescriptor?>,
    val annotationHolders: Array<out PublicMeta>,
) : IntrospectionData()

/**
 * One property of a record: reads and writes go to [reference] with this property's [index].
 */
class PropertyDescriptor(
    val name: String,
    val annotations: Array<out ClassRef>,
    val type: TypeInfo,
    val index: Int,
    val reference: Descriptor,
) {
    fun get(obj: Any?): Any? = reference.get(index, obj)

    fun set(obj: Any?, value: Any?) = reference.set(index, obj, value)
}

/** Reads and writes a record's properties by index. */
interface Descriptor {
    fun get(index: Int, obj: Any?): Any?

    fun set(index: Int, obj: Any?, value: Any?)
}
