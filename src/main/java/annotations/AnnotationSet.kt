package annotations

/**
 * The annotations of an annotated element.
 */
interface AnnotationSet
