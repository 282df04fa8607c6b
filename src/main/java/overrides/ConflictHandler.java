/*
 * Records override conflicts as two-element pairs, keeping duplicates and report order.
 */
package overrides;

import java.util.ArrayList;
import java.util.List;

/** Collects the override conflicts reported while resolving a class's members, in report order. */
public final class ConflictHandler {
    public final List<List<descriptors.CallableDescriptor>> conflicts = new ArrayList<>();

    /** existing: the member already there; other: the one that conflicts with it. */
    public void conflict(descriptors.CallableDescriptor existing, descriptors.CallableDescriptor other) {
        // List.of rejects null elements, so a null descriptor throws here; each stored pair is
        // unmodifiable.
        conflicts.add(List.of(existing, other));
    }
}
