// Stands for kotlin.collections.builders.ListBuilder: a list filled while building, read-only once built.
package builders;

import java.util.ArrayList;
import java.util.Collections;

public final class ListBuilder extends ArrayList<Object> {
    public lists.ReadOnlyList build() {
        return new lists.ReadOnlyList.Of(Collections.unmodifiableList(new ArrayList<>(this)));
    }
}
