/*
 * Maps the six properties of WatchEventPayload to indices 0 through 5 for reads and writes by
 * index. Each descriptor entry holds a name, a Field annotation, a type and an index, with
 * reference set to this object, so each entry resolves through getField and setField by its own
 * index. type is a non-null enum over WatchEventType, and path, isDirectory and nativeEventFlags
 * are non-null. newPath and newPathIsDirectory are nullable. Objects of another class fail at the
 * cast, and indices outside 0..5 throw IndexOutOfBoundsException.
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
import expo.modules.filesystem.WatchEventPayload
import expo.modules.filesystem.WatchEventType

/**
 * Describes the fields of [WatchEventPayload] and reads or writes them by property index.
 */
object WatchEventPayloadDescriptor : PropertyAccessor {
    /**
     * NULLABLE_STRING and NULLABLE_BOOLEAN for the last two entries must stay in step with the
     * String? and Boolean? casts in setField. enumType receives values = null. annotationHolders
     * is a local array of ten new Annotation instances.
     */
    val descriptor: ClassDescriptor = ClassDescriptor(
        clazz = WatchEventPayload::class.java,
        annotations = arrayOf(
            ClassAnnotation(Nullable::class.java, Visibility.PUBLIC)
        ),
        properties = arrayOf(
            PropertyDescriptor(
                name = "type",
                annotations = arrayOf(
                    ClassAnnotation(Field::class.java, Visibility.PUBLIC)
                ),
                type = TypeFactory.enumType(
                    clazz = WatchEventType::class.java,
                    nullable = false,
                    values = null
                ),
                index = 0,
                reference = this
            ),
            PropertyDescriptor(
                name = "path",
                annotations = arrayOf(
                    ClassAnnotation(Field::class.java, Visibility.PUBLIC)
                ),
                type = TypeFactory.STRING,
                index = 1,
                reference = this
            ),
            PropertyDescriptor(
                name = "isDirectory",
                annotations = arrayOf(
                    ClassAnnotation(Field::class.java, Visibility.PUBLIC)
                ),
                type = TypeFactory.BOOLEAN,
                index = 2,
                reference = this
            ),
            PropertyDescriptor(
                name = "nativeEventFlags",
                annotations = arrayOf(
                    ClassAnnotation(Field::class.java, Visibility.PUBLIC)
                ),
                type = TypeFactory.INT,
                index = 3,
                reference = this
            ),
            PropertyDescriptor(
                name = "newPath",
                annotations = arrayOf(
                    ClassAnnotation(Field::class.java, Visibility.PUBLIC)
                ),
                type = TypeFactory.NULLABLE_STRING,
                index = 4,
                reference = this
            ),
            PropertyDescriptor(
                name = "newPathIsDirectory",
                annotations = arrayOf(
                    ClassAnnotation(Field::class.java, Visibility.PUBLIC)
                ),
                type = TypeFactory.NULLABLE_BOOLEAN,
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
     * Returns the property at index as Any?. Index 0 gives the WatchEventType constant, index 3
     * gives nativeEventFlags as a boxed Int, and indices 4 and 5 may give null.
     */
    override fun getField(index: Int, obj: Any) = when(index) {
        0 -> (obj as WatchEventPayload).type
        1 -> (obj as WatchEventPayload).path
        2 -> (obj as WatchEventPayload).isDirectory
        3 -> (obj as WatchEventPayload).nativeEventFlags
        4 -> (obj as WatchEventPayload).newPath
        5 -> (obj as WatchEventPayload).newPathIsDirectory
        else -> throw IndexOutOfBoundsException("$index")
    }

    /**
     * Each branch casts value to its property's exact type: index 0 needs a WatchEventType
     * constant and index 3 an Int. Only indices 4 and 5 take null, so passing null at index 2
     * throws rather than setting isDirectory to false.
     */
    override fun setField(index: Int, obj: Any, value: Any?) {
        when(index) {
            0 -> (obj as WatchEventPayload).type = (value as WatchEventType)
            1 -> (obj as WatchEventPayload).path = (value as String)
            2 -> (obj as WatchEventPayload).isDirectory = (value as Boolean)
            3 -> (obj as WatchEventPayload).nativeEventFlags = (value as Int)
            // newPath and newPathIsDirectory are set independently; nothing here checks that one
            // is null whenever the other is.
            4 -> (obj as WatchEventPayload).newPath = (value as String?)
            5 -> (obj as WatchEventPayload).newPathIsDirectory = (value as Boolean?)
            else -> throw IndexOutOfBoundsException("$index")
        }
    }
}
