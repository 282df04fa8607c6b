/*
 * Stores the caller's index-to-TypeProjection map by reference, so later changes to that map show
 * through here.
 */
package enhancement;

import java.util.Map;

/** Qualifiers given for some type-argument indexes, ahead of the positional ones. */
public final class IndexedTypeArguments {
    public final Map<Integer, TypeProjection> qualifiers;

    public IndexedTypeArguments(Map<Integer, TypeProjection> qualifiers) {
        this.qualifiers = qualifiers;
    }
}
