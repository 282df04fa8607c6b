/*
 * Two constants with no fields or behaviour beyond their names and declaration order.
 */
package qualifiers;

/** The places a qualifier annotation can apply to. */
public enum ApplicabilityTarget {
    TYPE_USE,
    TYPE_PARAMETER_BOUNDS
}
