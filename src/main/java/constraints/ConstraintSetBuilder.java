/*
 * Turns a constraint tag's XML attributes into a ConstraintEntry. The view id comes from the id
 * attribute. The layout, motion, property-set and transform blocks then each read the same
 * attribute set for their own values. constraints maps each view id to its entry, one entry per
 * id.
 */
package constraints;

import android.content.Context;
import android.util.AttributeSet;

import java.util.HashMap;
import java.util.Map;

/** A constraint set: the constraint of each view, by view id. */
public final class ConstraintSetBuilder {
    public Map<Integer, ConstraintEntry> constraints = new HashMap<>();

    /** A constraint from a Constraint, Guideline, Barrier or ConstraintOverride tag: its android:id and every block's attributes. */
    public static ConstraintEntry createConstraint(Context context, AttributeSet attrs, boolean override) {
        ConstraintEntry constraint = new ConstraintEntry();
        constraint.override = override;
        // Every attribute is scanned, so if id appears more than once the last one wins. With no
        // id attribute, viewId keeps whatever ConstraintEntry starts with.
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("id".equals(attrs.getAttributeName(i))) {
                constraint.viewId = (Integer) ConstraintAttributes.read(context, "id", attrs.getAttributeValue(i));
            }
        }
        constraint.layout.fillFromAttributes(context, attrs);
        constraint.motion.fillFromAttributes(context, attrs);
        constraint.propertySet.fillFromAttributes(context, attrs);
        constraint.transform.fillFromAttributes(context, attrs);
        return constraint;
    }
}
