/*
 * Maps the two properties of WatchOptions, debounce at index 0 and events at index 1, for reads
 * and writes through getField and setField. Each descriptor entry names this object as reference.
 * Indices other than 0 and 1 throw IndexOutOfBoundsException.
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
import expo.modules.filesystem.WatchOptions

/**
 * Describes the fields of [WatchOptions] and reads or writes them by property index.
 */
object WatchOptionsDescriptor : PropertyAccessor {
    /**
     * debounce is described as a non-null LONG, and events as a nullable MutableList of String
     * through containerType. annotationHolders is a local array of six new Annotation instances.
     */
    val descriptor: ClassDescriptor = ClassDescriptor(
        clazz = WatchOptions::class.java,
        annotations = arrayOf(
            ClassAnnotation(Nullable::class.java, Visibility.PUBLIC)
        ),
        properties = arrayOf(
            PropertyDescriptor(
                name = "debounce",
                annotations = arrayOf(
                    ClassAnnotation(Field::class.java, Visibility.PUBLIC)
                ),
                type = TypeFactory.LONG,
                index = 0,
                reference = this
            ),
            PropertyDescriptor(
                name = "events",
                annotations = arrayOf(
                    ClassAnnotation(Field::class.java, Visibility.PUBLIC)
                ),
                type = TypeFactory.containerType(
                    clazz = MutableList::class.java,
                    nullable = true,
                    actualTypes = listOf(
                        TypeFactory.STRING
                    )
                ),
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
     * getField(0, options) returns debounce as a boxed Long, and getField(1, options) may return
     * null.
     */
    override fun getField(index: Int, obj: Any) = when(index) {
        0 -> (obj as WatchOptions).debounce
        1 -> (obj as WatchOptions).events
        else -> throw IndexOutOfBoundsException("$index")
    }

    /**
     * debounce needs a Long, so setField(0, options, 500) with an Int fails the cast while 500L
     * works. For events, null is accepted and only the List type is checked at run time, because
     * element types are erased.
     */
    override fun setField(index: Int, obj: Any, value: Any?) {
        when(index) {
            0 -> (obj as WatchOptions).debounce = (value as Long)
            1 -> (obj as WatchOptions).events = (value as List<String>?)
            else -> throw IndexOutOfBoundsException("$index")
        }
    }
}
