/*
 * Carries one ApplicabilityTarget, fixed at construction, that names where enhanced annotations
 * apply.
 */
package enhancement;

/** Where in a signature the annotations being enhanced stand. */
public final class AnnotationContext {
    public final qualifiers.ApplicabilityTarget position;

    public AnnotationContext(qualifiers.ApplicabilityTarget position) {
        this.position = position;
    }
}
