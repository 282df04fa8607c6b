/*
 * Maps the six properties of FileInfo to fixed indices 0 through 5 and lets callers read or write
 * them by index. Each descriptor entry records a name, a Field annotation, a type and an index,
 * and names this object as reference. The index stored in an entry is the same number that selects
 * a branch in getField and setField. Both methods cast obj to FileInfo first, so any other object
 * fails with ClassCastException, and an index outside 0..5 throws IndexOutOfBoundsException with
 * the index as its message. To add, remove or reorder a property, change the descriptor entry and
 * both when blocks together.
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
import expo.modules.filesystem.FileInfo

/**
 * Describes the fields of [FileInfo] and reads or writes them by property index.
 */
object FileInfoDescriptor : PropertyAccessor {
    /**
     * Entries are listed in index order, and each entry's type must match the cast in setField;
     * for example, NULLABLE_LONG for size pairs with value as Long?. Here annotationHolders is a
     * local array of ten new Annotation instances.
     */
    val descriptor: ClassDescriptor = ClassDescriptor(
        clazz = FileInfo::class.java,
        annotations = arrayOf(
            ClassAnnotation(Nullable::class.java, Visibility.PUBLIC)
        ),
        properties = arrayOf(
            PropertyDescriptor(
                name = "exists",
                annotations = arrayOf(
                    ClassAnnotation(Field::class.java, Visibility.PUBLIC)
                ),
                type = TypeFactory.BOOLEAN,
                index = 0,
                reference = this
            ),
            PropertyDescriptor(
                name = "uri",
                annotations = arrayOf(
                    ClassAnnotation(Field::class.java, Visibility.PUBLIC)
                ),
                type = TypeFactory.NULLABLE_STRING,
                index = 1,
                reference = this
            ),
            PropertyDescriptor(
                name = "md5",
                annotations = arrayOf(
                    ClassAnnotation(Field::class.java, Visibility.PUBLIC)
                ),
                type = TypeFactory.NULLABLE_STRING,
                index = 2,
                reference = this
            ),
            PropertyDescriptor(
                name = "size",
                annotations = arrayOf(
                    ClassAnnotation(Field::class.java, Visibility.PUBLIC)
                ),
                type = TypeFactory.NULLABLE_LONG,
                index = 3,
                reference = this
            ),
            PropertyDescriptor(
                name = "modificationTime",
                annotations = arrayOf(
                    ClassAnnotation(Field::class.java, Visibility.PUBLIC)
                ),
                type = TypeFactory.NULLABLE_LONG,
                index = 4,
                reference = this
            ),
            PropertyDescriptor(
                name = "creationTime",
                annotations = arrayOf(
                    ClassAnnotation(Field::class.java, Visibility.PUBLIC)
                ),
                type = TypeFactory.NULLABLE_LONG,
                index = 5,
                reference = this
            )
        ),
        annotationHolders = arrayOf(
            Annotation(),
            Annotation(),
            Annotation(),
            Annotation(),
            Annotation(),
            Annotation(),
            Annotation(),
            Annotation(),
            Annotation(),
            Annotation()
        )
    )

    /**
     * Returns the chosen property as Any?, with primitives such as exists boxed. For example,
     * getField(3, info) returns info.size, and getField(6, info) throws IndexOutOfBoundsException
     * with message "6". A null result comes from a nullable property such as md5, not from an
     * unknown index.
     */
    override fun getField(index: Int, obj: Any) = when(index) {
        0 -> (obj as FileInfo).exists
        1 -> (obj as FileInfo).uri
        2 -> (obj as FileInfo).md5
        3 -> (obj as FileInfo).size
        4 -> (obj as FileInfo).modificationTime
        5 -> (obj as FileInfo).creationTime
        else -> throw IndexOutOfBoundsException("$index")
    }

    /**
     * Each branch casts value to that property's exact type. exists needs a non-null Boolean and
     * throws on null, while the other five accept null. Because the casts are exact, setField(3,
     * info, 1024) with an Int fails with ClassCastException; it needs 1024L.
     */
    override fun setField(index: Int, obj: Any, value: Any?) {
        when(index) {
            0 -> (obj as FileInfo).exists = (value as Boolean)
            1 -> (obj as FileInfo).uri = (value as String?)
            2 -> (obj as FileInfo).md5 = (value as String?)
            3 -> (obj as FileInfo).size = (value as Long?)
            4 -> (obj as FileInfo).modificationTime = (value as Long?)
            5 -> (obj as FileInfo).creationTime = (value as Long?)
            else -> throw IndexOutOfBoundsException("$index")
        }
    }
}
