/*
 * A final field fixes the wrapped type at construction.
 */
package enhancement;

/** A type being enhanced (null when unknown). */
public final class TypeAndQualifiers {
    public final markers.TypeMarker type;

    public TypeAndQualifiers(markers.TypeMarker type) {
        this.type = type;
    }
}
