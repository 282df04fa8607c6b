/*
 * Maps the two properties of WriteOptions, encoding at index 0 and append at index 1, for reads
 * and writes by index. Each descriptor entry carries a Field annotation, a type and an index, and
 * names this object as reference, so the entry's index selects the branch in getField and
 * setField. Any other index throws IndexOutOfBoundsException.
 */
package app.asset.download

import app.factory.Visibility
import app.factory.annotation.ClassAnnotation
import app.factory.descriptor.ClassDescriptor
import app.factory.descriptor.PropertyAccessor
import app.factory.descriptor.PropertyDescriptor
import app.factory.descriptor.TypeFactory
import app.factory.field.Field
import app.factory.holder.Annotation
import app.factory.marker.Nullable
import expo.modules.filesystem.EncodingType
import expo.modules.filesystem.WriteOptions

/**
 * Describes the fields of [WriteOptions] and reads or writes them by property index.
 */
object WriteOptionsDescriptor : PropertyAccessor {
    /**
     * encoding is a non-null enum over EncodingType, with values = null passed to enumType, and
     * append is a non-null BOOLEAN. annotationHolders is a local array of six new Annotation
     * instances.
     */
    val descriptor: ClassDescriptor = ClassDescriptor(
        clazz = WriteOptions::class.java,
        annotations = arrayOf(
            ClassAnnotation(Nullable::class.java, Visibility.PUBLIC)
        ),
        properties = arrayOf(
            PropertyDescriptor(
                name = "encoding",
                annotations = arrayOf(
                    ClassAnnotation(Field::class.java, Visibility.PUBLIC)
                ),
                type = TypeFactory.enumType(
                    clazz = EncodingType::class.java,
                    nullable = false,
                    values = null
                ),
                index = 0,
                reference = this
            ),
            PropertyDescriptor(
                name = "append",
                annotations = arrayOf(
                    ClassAnnotation(Field::class.java, Visibility.PUBLIC)
                ),
                type = TypeFactory.BOOLEAN,
                index = 1,
                reference = this
            )
        ),
        annotationHolders = arrayOf(
            Annotation(),
            Annotation(),
            Annotation(),
            Annotation(),
            Annotation(),
            Annotation()
        )
    )

    /**
     * getField(0, options) returns the EncodingType constant itself, and getField(1, options)
     * returns the boxed Boolean.
     */
    override fun getField(index: Int, obj: Any) = when(index) {
        0 -> (obj as WriteOptions).encoding
        1 -> (obj as WriteOptions).append
        else -> throw IndexOutOfBoundsException("$index")
    }

    /**
     * Neither property accepts null. encoding needs an EncodingType constant, not its name as a
     * String, and append needs a Boolean.
     */
    override fun setField(index: Int, obj: Any, value: Any?) {
        when(index) {
            0 -> (obj as WriteOptions).encoding = (value as EncodingType)
            1 -> (obj as WriteOptions).append = (value as Boolean)
            else -> throw IndexOutOfBoundsException("$index")
        }
    }
}
