/*
 * Lets an element expose its AnnotationSet.
 */
package annotations

/**
 * An element that carries annotations.
 */
interface HasAnnotations {
    fun getAnnotations(): AnnotationSet
}
