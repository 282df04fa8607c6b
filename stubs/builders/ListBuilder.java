// Stands for kotlin.collections.builders.ListBuilder: a list filled while building, read-only once built.
package builders;

import java.util.ArrayList;

public final class ListBuilder extends ArrayList<Object> {
    public lists.ReadOnlyList build() {
        return new lists.ReadOnlyList.Of(new ArrayList<>(this));
    }
}
