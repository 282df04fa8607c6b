/*
 * Holds one view together with a map of values captured for it and a list of targeted transitions.
 * Two instances are equal when they refer to the same view object and hold equal value maps;
 * targetedTransitions takes no part in equals or hashCode.
 */
package app.transition;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public final class TransitionValues {

    public final ArrayList targetedTransitions = new ArrayList();
    public final HashMap values = new HashMap();
    public final View view;

    public TransitionValues(View view) {
        this.view = view;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof TransitionValues) {
            TransitionValues other = (TransitionValues) obj;
            View otherView = other.view;
            // The view is compared by reference, so two distinct but equal-looking views never
            // match.
            if (this.view == otherView) {
                if (this.values.equals(other.values)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Uses only view and values, the same fields equals compares, so equal instances hash
        // alike.
        return values.hashCode() + (this.view.hashCode() * 31);
    }

    @Override
    public final String toString() {
        String header = "TransitionValues@" + Integer.toHexString(hashCode()) + ":\n";
        String text = header + "    view = " + this.view + "\n    values:";
        HashMap map = this.values;
        // Keys are cast to String; a non-String key in values makes this loop throw
        // ClassCastException.
        for (String key : (Set<String>) map.keySet()) {
            text = text + "    " + key + ": " + map.get(key) + "\n";
        }
        return text;
    }
}
