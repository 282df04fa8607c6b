/*
 * Maps the three properties of UploadTaskResult, body, status and headers, to indices 0, 1 and 2
 * for reads and writes by index. Each descriptor entry carries a Field annotation, a type and an
 * index, and names this object as reference, so the same index picks the branch in getField and
 * setField. All three properties are described as non-null. Any index other than 0..2 throws
 * IndexOutOfBoundsException with the index as message.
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
import expo.modules.filesystem.UploadTaskResult

/**
 * Describes the fields of [UploadTaskResult] and reads or writes them by property index.
 */
object UploadTaskResultDescriptor : PropertyAccessor {
    /**
     * body is STRING and status is INT, both non-null. annotationHolders reuses
     * DescriptorDefaults.DEFAULT_HOLDERS.
     */
    val descriptor: ClassDescriptor = ClassDescriptor(
        clazz = UploadTaskResult::class.java,
        annotations = arrayOf(
            ClassAnnotation(Nullable::class.java, Visibility.PUBLIC)
        ),
        properties = arrayOf(
            PropertyDescriptor(
                name = "body",
                annotations = arrayOf(
                    ClassAnnotation(Field::class.java, Visibility.PUBLIC)
                ),
                type = TypeFactory.STRING,
                index = 0,
                reference = this
            ),
            PropertyDescriptor(
                name = "status",
                annotations = arrayOf(
                    ClassAnnotation(Field::class.java, Visibility.PUBLIC)
                ),
                type = TypeFactory.INT,
                index = 1,
                reference = this
            ),
            PropertyDescriptor(
                name = "headers",
                annotations = arrayOf(
                    ClassAnnotation(Field::class.java, Visibility.PUBLIC)
                ),
                type = TypeFactory.containerType(
                    clazz = MutableMap::class.java,
                    nullable = false,
                    actualTypes = listOf(
                        TypeFactory.STRING,
                        TypeFactory.STRING,
                    )
                ),
                index = 2,
                reference = this
            )
        ),
        annotationHolders = DescriptorDefaults.DEFAULT_HOLDERS
    )

    /**
     * getField(1, result) returns status as a boxed Int, and getField(3, result) throws
     * IndexOutOfBoundsException with message "3".
     */
    override fun getField(index: Int, obj: Any) = when(index) {
        0 -> (obj as UploadTaskResult).body
        1 -> (obj as UploadTaskResult).status
        2 -> (obj as UploadTaskResult).headers
        else -> throw IndexOutOfBoundsException("$index")
    }

    /**
     * None of the three branches accepts null, so every write must supply a value. status needs an
     * Int, so 200L as a Long fails the cast. For headers, only the Map type is checked at run
     * time.
     */
    override fun setField(index: Int, obj: Any, value: Any?) {
        when(index) {
            0 -> (obj as UploadTaskResult).body = (value as String)
            1 -> (obj as UploadTaskResult).status = (value as Int)
            // Unlike the maps in UploadTaskOptions, headers passes nullable = false to containerType,
            // and the cast here is to a non-null Map.
            2 -> (obj as UploadTaskResult).headers = (value as Map<String, String>)
            else -> throw IndexOutOfBoundsException("$index")
        }
    }
}
