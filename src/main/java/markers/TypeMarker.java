package markers;

/** A type, as type enhancement sees it. */
public interface TypeMarker {
}
