/*
 * Maps the six properties of UploadTaskOptions to indices 0 through 5 for reads and writes through
 * getField and setField. Each descriptor entry holds a name, a Field annotation, a type and an
 * index, and sets reference to this object, so an entry and its when branch share one number.
 * headers and parameters are described with containerType over MutableMap with String keys and
 * values. uploadType is described with enumType over UploadType. Objects of another class fail at
 * the cast to UploadTaskOptions, and indices outside 0..5 throw IndexOutOfBoundsException.
 */
package app.asset.download

import app.factory.Visibility
import app.factory.annotation.ClassAnnotation
import app.factory.descriptor.ClassDescriptor
import app.factory.descriptor.DescriptorDefaults
import app.factory.descriptor.PropertyAccessor
import app.factory.descriptor.PropertyDescriptor
import app.factory.descriptor.TypeFactory
import app.factory.field.Field
import app.factory.marker.Nullable
import expo.modules.filesystem.UploadTaskOptions
import expo.modules.filesystem.UploadType

/**
 * Describes the fields of [UploadTaskOptions] and reads or writes them by property index.
 */
object UploadTaskOptionsDescriptor : PropertyAccessor {
    /**
     * headers, parameters, fieldName and mimeType are described as nullable, while httpMethod and
     * uploadType are non-null, and the casts in setField follow the same split. enumType receives
     * values = null for UploadType. annotationHolders comes from
     * DescriptorDefaults.DEFAULT_HOLDERS instead of a local array.
     */
    val descriptor: ClassDescriptor = ClassDescriptor(
        clazz = UploadTaskOptions::class.java,
        annotations = arrayOf(
            ClassAnnotation(Nullable::class.java, Visibility.PUBLIC)
        ),
        properties = arrayOf(
            PropertyDescriptor(
                name = "headers",
                annotations = arrayOf(
                    ClassAnnotation(Field::class.java, Visibility.PUBLIC)
                ),
                type = TypeFactory.containerType(
                    clazz = MutableMap::class.java,
                    nullable = true,
                    actualTypes = listOf(
                        TypeFactory.STRING,
                        TypeFactory.STRING
                    )
                ),
                index = 0,
                reference = this
            ),
            PropertyDescriptor(
                name = "httpMethod",
                annotations = arrayOf(
                    ClassAnnotation(Field::class.java, Visibility.PUBLIC)
                ),
                type = TypeFactory.STRING,
                index = 1,
                reference = this
            ),
            PropertyDescriptor(
                name = "uploadType",
                annotations = arrayOf(
                    ClassAnnotation(Field::class.java, Visibility.PUBLIC)
                ),
                type = TypeFactory.enumType(
                    clazz = UploadType::class.java,
                    nullable = false,
                    values = null
                ),
                index = 2,
                reference = this
            ),
            PropertyDescriptor(
                name = "fieldName",
                annotations = arrayOf(
                    ClassAnnotation(Field::class.java, Visibility.PUBLIC)
                ),
                type = TypeFactory.NULLABLE_STRING,
                index = 3,
                reference = this
            ),
            PropertyDescriptor(
                name = "mimeType",
                annotations = arrayOf(
                    ClassAnnotation(Field::class.java, Visibility.PUBLIC)
                ),
                type = TypeFactory.NULLABLE_STRING,
                index = 4,
                reference = this
            ),
            PropertyDescriptor(
                name = "parameters",
                annotations = arrayOf(
                    ClassAnnotation(Field::class.java, Visibility.PUBLIC)
                ),
                type = TypeFactory.containerType(
                    clazz = MutableMap::class.java,
                    nullable = true,
                    actualTypes = listOf(
                        TypeFactory.STRING,
                        TypeFactory.STRING
                    )
                ),
                index = 5,
                reference = this
            )
        ),
        annotationHolders = DescriptorDefaults.DEFAULT_HOLDERS
    )

    /**
     * Returns the property at index as Any?; for example, getField(2, options) yields the
     * UploadType constant itself. A null from index 0, 3, 4 or 5 is a stored null, not a missing
     * property.
     */
    override fun getField(index: Int, obj: Any) = when(index) {
        0 -> (obj as UploadTaskOptions).headers
        1 -> (obj as UploadTaskOptions).httpMethod
        2 -> (obj as UploadTaskOptions).uploadType
        3 -> (obj as UploadTaskOptions).fieldName
        4 -> (obj as UploadTaskOptions).mimeType
        5 -> (obj as UploadTaskOptions).parameters
        else -> throw IndexOutOfBoundsException("$index")
    }

    /**
     * Casts value to the property's type and assigns it. For the two maps, only the Map type is
     * checked at run time because generic arguments are erased, so key and value types are not
     * verified here. setField(1, options, null) throws, while setField(3, options, null) sets
     * fieldName to null.
     */
    override fun setField(index: Int, obj: Any, value: Any?) {
        when(index) {
            0 -> (obj as UploadTaskOptions).headers = (value as Map<String, String>?)
            1 -> (obj as UploadTaskOptions).httpMethod = (value as String)
            // value must already be an UploadType constant; a String holding a constant's name is
            // not converted and fails the cast.
            2 -> (obj as UploadTaskOptions).uploadType = (value as UploadType)
            3 -> (obj as UploadTaskOptions).fieldName = (value as String?)
            4 -> (obj as UploadTaskOptions).mimeType = (value as String?)
            5 -> (obj as UploadTaskOptions).parameters = (value as Map<String, String>?)
            else -> throw IndexOutOfBoundsException("$index")
        }
    }
}
