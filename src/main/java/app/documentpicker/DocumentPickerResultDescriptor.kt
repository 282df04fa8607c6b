/*
 * Describes the DocumentPickerResult record with two fields: canceled, a Boolean at index 0, and
 * assets, a list of DocumentInfo at index 1. The assets type nests a classType for DocumentInfo,
 * whose own fields are described by DocumentInfoDescriptor. get and set dispatch on the same
 * indices given to the PropertyDescriptors.
 */
package app.documentpicker

import reflect.ClassDescriptor
import reflect.Descriptor
import reflect.PropertyDescriptor
import reflect.Types

import annotations.ClassRef

import expo.modules.kotlin.records.Field

import meta.PublicMeta

import expo.modules.documentpicker.DocumentInfo
import expo.modules.documentpicker.DocumentPickerResult

class DocumentPickerResultDescriptor : Descriptor {
    companion object {
        @JvmField
        val descriptor: ClassDescriptor = run {
            val accessor = DocumentPickerResultDescriptor()
            // Two slots, one per field; adding a field means growing this array, adding a when
            // branch in both get and set, and using the next free index.
            val properties = arrayOfNulls<PropertyDescriptor>(2)
            val classAnnotations = arrayOf(ClassRef(annotations.RecordMarker::class.java, emptyMap()))
            properties.apply {
                    this[0] = PropertyDescriptor(
                        "canceled",
                        arrayOf(ClassRef(Field::class.java, emptyMap())),
                        Types.BOOLEAN,
                        0,
                        accessor
                    )
                    // Unlike the options' type list, assets is built with the flag true, and set
                    // casts it to a nullable list, so a result may carry null assets.
                    this[1] = PropertyDescriptor(
                        "assets",
                        arrayOf(ClassRef(Field::class.java, emptyMap())),
                        Types.parameterizedType(
                            java.util.List::class.java,
                            true,
                            listOf(
                                Types.classType(
                                    expo.modules.documentpicker.DocumentInfo::class.java,
                                    false,
                                    null
                                )
                            )
                        ),
                        1,
                        accessor
                    )
            }
            return@run ClassDescriptor(
                expo.modules.documentpicker.DocumentPickerResult::class.java,
                classAnnotations,
                properties,
                Array(6) { PublicMeta() }
            )
        }
    }

    // Reads the property at the given index of the descriptor's property list
    override fun get(index: Int, obj: Any?): Any? {
        // Returns assets as stored, which may be null; any index other than 0 or 1 throws
        // IndexOutOfBoundsException.
        return when (index) {
            0 -> (obj as expo.modules.documentpicker.DocumentPickerResult).canceled
            1 -> (obj as expo.modules.documentpicker.DocumentPickerResult).assets
            else -> throw IndexOutOfBoundsException(index.toString())
        }
    }

    // Writes the property at the given index of the descriptor's property list
    override fun set(index: Int, obj: Any?, value: Any?) {
        when (index) {
            0 -> (obj as expo.modules.documentpicker.DocumentPickerResult).canceled = value as Boolean
            // This cast accepts null; element types are erased, so only the List itself is
            // checked.
            1 -> (obj as expo.modules.documentpicker.DocumentPickerResult).assets = value as List<expo.modules.documentpicker.DocumentInfo>?
            else -> throw IndexOutOfBoundsException(index.toString())
        }
    }
}
