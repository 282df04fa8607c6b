/*
 * Describes the DocumentInfo record to a reflection layer: the companion builds one
 * ClassDescriptor listing its five fields, uri, name, mimeType, size and lastModified, each with
 * its annotations, type and slot index. Every PropertyDescriptor holds the same
 * DocumentInfoDescriptor instance as its accessor, so reading or writing a field by index goes
 * through get and set below. The index given to each PropertyDescriptor, its array slot and the
 * matching when branch must agree; reordering one without the others makes that index read or
 * write a different field.
 */
package app.documentpicker

import reflect.ClassDescriptor
import reflect.Descriptor
import reflect.PropertyDescriptor
import reflect.Types

import annotations.ClassRef

import expo.modules.kotlin.records.Field

import meta.PublicMeta

import android.net.Uri

import expo.modules.documentpicker.DocumentInfo

class DocumentInfoDescriptor : Descriptor {
    companion object {
        @JvmField
        val descriptor: ClassDescriptor = run {
            // One instance serves as the accessor for all five properties; the class declares no
            // fields of its own.
            val accessor = DocumentInfoDescriptor()
            // Sized to the field count; every slot is filled below, so no null is left when the
            // array is handed to ClassDescriptor.
            val properties = arrayOfNulls<PropertyDescriptor>(5)
            val classAnnotations = arrayOf(ClassRef(annotations.RecordMarker::class.java, emptyMap()))
            properties.apply {
                    this[0] = PropertyDescriptor(
                        "uri",
                        arrayOf(ClassRef(Field::class.java, emptyMap())),
                        Types.classType(android.net.Uri::class.java, false, null),
                        0,
                        accessor
                    )
                    this[1] = PropertyDescriptor(
                        "name",
                        arrayOf(ClassRef(Field::class.java, emptyMap())),
                        Types.STRING,
                        1,
                        accessor
                    )
                    // mimeType and size use the nullable type constants, matching set, which casts
                    // them to String? and Long? and so accepts null; name and lastModified use the
                    // non-null constants.
                    this[2] = PropertyDescriptor(
                        "mimeType",
                        arrayOf(ClassRef(Field::class.java, emptyMap())),
                        Types.NULLABLE_STRING,
                        2,
                        accessor
                    )
                    this[3] = PropertyDescriptor(
                        "size",
                        arrayOf(ClassRef(Field::class.java, emptyMap())),
                        Types.NULLABLE_LONG,
                        3,
                        accessor
                    )
                    this[4] = PropertyDescriptor(
                        "lastModified",
                        arrayOf(ClassRef(Field::class.java, emptyMap())),
                        Types.LONG,
                        4,
                        accessor
                    )
            }
            return@run ClassDescriptor(
                expo.modules.documentpicker.DocumentInfo::class.java,
                classAnnotations,
                properties,
                Array(9) { PublicMeta() }
            )
        }
    }

    // Reads the property at the given index of the descriptor's property list
    override fun get(index: Int, obj: Any?): Any? {
        // Example: index 3 returns size, a Long? that may be null; an index outside 0 to 4 throws
        // IndexOutOfBoundsException, and an obj that is not a DocumentInfo fails the cast.
        return when (index) {
            0 -> (obj as expo.modules.documentpicker.DocumentInfo).uri
            1 -> (obj as expo.modules.documentpicker.DocumentInfo).name
            2 -> (obj as expo.modules.documentpicker.DocumentInfo).mimeType
            3 -> (obj as expo.modules.documentpicker.DocumentInfo).size
            4 -> (obj as expo.modules.documentpicker.DocumentInfo).lastModified
            else -> throw IndexOutOfBoundsException(index.toString())
        }
    }

    // Writes the property at the given index of the descriptor's property list
    override fun set(index: Int, obj: Any?, value: Any?) {
        when (index) {
            // The casts to non-null Uri, String and Long throw when value is null or of another
            // type, and because the cast runs before the assignment the field is left unchanged in
            // that case.
            0 -> (obj as expo.modules.documentpicker.DocumentInfo).uri = value as Uri
            1 -> (obj as expo.modules.documentpicker.DocumentInfo).name = value as String
            2 -> (obj as expo.modules.documentpicker.DocumentInfo).mimeType = value as String?
            3 -> (obj as expo.modules.documentpicker.DocumentInfo).size = value as Long?
            4 -> (obj as expo.modules.documentpicker.DocumentInfo).lastModified = value as Long
            else -> throw IndexOutOfBoundsException(index.toString())
        }
    }
}
