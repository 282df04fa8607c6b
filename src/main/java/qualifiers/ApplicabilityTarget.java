package qualifiers;

/** The places a qualifier annotation can apply to. */
public enum ApplicabilityTarget {
    METHOD_RETURN_TYPE,
    VALUE_PARAMETER,
    FIELD,
    TYPE_USE,
    TYPE_PARAMETER_BOUNDS,
    TYPE_PARAMETER
}
