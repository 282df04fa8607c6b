/*
 * Describes the DocumentPickerOptions record to the reflection layer in the same way as the
 * DocumentInfo descriptor: three fields, copyToCacheDirectory, type and multiple, indexed 0 to 2,
 * with this class as the accessor for each. The ClassDescriptor is built once, when the companion
 * is initialised, and shared through the static descriptor field; get and set map each index back
 * to the matching property.
 */
package app.documentpicker

import reflect.ClassDescriptor
import reflect.Descriptor
import reflect.PropertyDescriptor
import reflect.Types

import annotations.ClassRef

import expo.modules.kotlin.records.Field

import meta.PublicMeta

import expo.modules.documentpicker.DocumentPickerOptions

class DocumentPickerOptionsDescriptor : Descriptor {
    companion object {
        /**
         * JvmField exposes descriptor as a plain static field, so Java code reads it directly
         * without a getter.
         */
        @JvmField
        val descriptor: ClassDescriptor = run {
            val accessor = DocumentPickerOptionsDescriptor()
            val properties = arrayOfNulls<PropertyDescriptor>(3)
            val classAnnotations = arrayOf(ClassRef(annotations.RecordMarker::class.java, emptyMap()))
            properties.apply {
                    this[0] = PropertyDescriptor(
                        "copyToCacheDirectory",
                        arrayOf(ClassRef(Field::class.java, emptyMap())),
                        Types.BOOLEAN,
                        0,
                        accessor
                    )
                    // type is described as a parameterized List whose single type argument is
                    // String, built with the flag false, where the result descriptor's assets list
                    // uses true.
                    this[1] = PropertyDescriptor(
                        "type",
                        arrayOf(ClassRef(Field::class.java, emptyMap())),
                        Types.parameterizedType(
                            java.util.List::class.java,
                            false,
                            listOf(
                                Types.STRING
                            )
                        ),
                        1,
                        accessor
                    )
                    this[2] = PropertyDescriptor(
                        "multiple",
                        arrayOf(ClassRef(Field::class.java, emptyMap())),
                        Types.BOOLEAN,
                        2,
                        accessor
                    )
            }
            return@run ClassDescriptor(
                expo.modules.documentpicker.DocumentPickerOptions::class.java,
                classAnnotations,
                properties,
                Array(7) { PublicMeta() }
            )
        }
    }

    // Reads the property at the given index of the descriptor's property list
    override fun get(index: Int, obj: Any?): Any? {
        // Example: index 1 returns the type list as the record holds it; indices above 2 or below
        // 0 throw IndexOutOfBoundsException.
        return when (index) {
            0 -> (obj as expo.modules.documentpicker.DocumentPickerOptions).copyToCacheDirectory
            1 -> (obj as expo.modules.documentpicker.DocumentPickerOptions).type
            2 -> (obj as expo.modules.documentpicker.DocumentPickerOptions).multiple
            else -> throw IndexOutOfBoundsException(index.toString())
        }
    }

    // Writes the property at the given index of the descriptor's property list
    override fun set(index: Int, obj: Any?, value: Any?) {
        when (index) {
            0 -> (obj as expo.modules.documentpicker.DocumentPickerOptions).copyToCacheDirectory = value as Boolean
            // Generic types are erased at runtime, so this cast checks only that value is a List;
            // a list holding non-String elements is not rejected here. The two Boolean fields
            // reject null.
            1 -> (obj as expo.modules.documentpicker.DocumentPickerOptions).type = value as List<String>
            2 -> (obj as expo.modules.documentpicker.DocumentPickerOptions).multiple = value as Boolean
            else -> throw IndexOutOfBoundsException(index.toString())
        }
    }
}
