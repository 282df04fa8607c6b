/*
 * NONE is one shared instance for the unknown case, so callers need not build new
 * TypeProjection(null).
 */
package enhancement;

/** The qualifiers of one type: nullable, not null, or unknown (null). */
public final class TypeProjection {
    public static final TypeProjection NONE = new TypeProjection(null);

    public final Boolean nullable;

    public TypeProjection(Boolean nullable) {
        this.nullable = nullable;
    }
}
