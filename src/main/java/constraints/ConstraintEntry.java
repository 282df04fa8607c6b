/*
 * Holds one view's parsed constraint as blocks of typed attributes. Each block is built from a
 * spec of "name type" pairs separated by semicolons. fillFromAttributes keeps only the attributes
 * its spec names, converting each with ConstraintAttributes.read. Passing the same AttributeSet to
 * every block therefore splits its attributes among them.
 */
package constraints;

import android.content.Context;
import android.util.AttributeSet;

import java.util.HashMap;

/**
 * One view's constraint in a constraint set: its layout, motion, property-set and transform
 * attributes, and its custom attributes.
 */
public final class ConstraintEntry {
    /**
     * -1 until a view id is assigned.
     */
    public int viewId = -1;
    /** From a ConstraintOverride: only the attributes named here change the view's constraint. */
    public boolean override;
    public final Layout layout = new Layout();
    /**
     * The type words are those ConstraintAttributes.read understands. An enum type lists
     * name=value pairs, so a drawPath of "pathRelative" reads as 2.
     */
    public final Block motion = new Block(
        "animateRelativeTo id;polarRelativeTo id;transitionEasing string;motionStagger float;quantizeMotionSteps int;"
            + "pathMotionArc enum:none=0,startVertical=1,startHorizontal=2,flip=3;"
            + "drawPath enum:none=0,path=1,pathRelative=2,deltaRelative=3,asConfigured=4,rectangles=5");
    /**
     * The visibility numbers are View's constants: visible 0, invisible 4, gone 8.
     */
    public final Block propertySet = new Block(
        "visibility enum:visible=0,invisible=4,gone=8;alpha float;motionProgress float;visibilityMode enum:normal=0,ignore=1");
    public final Block transform = new Block(
        "rotation float;rotationX float;rotationY float;scaleX float;scaleY float;transformPivotX dim;transformPivotY dim;"
            + "transformPivotTarget id;translationX dim;translationY dim;translationZ dim;elevation dim");
    /** Custom attribute name to ConstraintAttributes. */
    public HashMap customAttributes = new HashMap();

    /** One block of a constraint's attributes: the names it reads, each with its type, and the values read. */
    public static class Block {
        /**
         * Attribute name to type word, fixed when the block is built from its spec.
         */
        private final HashMap<String, String> types = new HashMap<>();
        public final HashMap<String, Object> values = new HashMap<>();

        Block(String spec) {
            // Each entry splits at its single space into name and type; enum specs contain no
            // spaces, so this always gives exactly two parts.
            for (String entry : spec.split(";")) {
                String[] nameType = entry.split(" ");
                types.put(nameType[0], nameType[1]);
            }
        }

        /** Reads the attributes of this block that the set holds; others are left to the other blocks. */
        public void fillFromAttributes(Context context, AttributeSet attrs) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                // Names outside this block's spec give null and are skipped, leaving them to the
                // other blocks.
                String type = types.get(attrs.getAttributeName(i));
                if (type != null) {
                    // Values are converted right away; a repeated name overwrites the earlier
                    // value, and malformed text throws from read.
                    values.put(attrs.getAttributeName(i), ConstraintAttributes.read(context, type, attrs.getAttributeValue(i)));
                }
            }
        }
    }

    /** Size, anchors, margins, bias, guideline and barrier attributes. */
    public static final class Layout extends Block {
        /**
         * fillFromAttributes doesn't set isGuideline or helperType; they start as false and 0.
         */
        public boolean isGuideline;
        /** 1: a barrier. */
        public int helperType;

        Layout() {
            // Sizes and margins are read as "dim", so match_parent becomes -1 and wrap_content -2.
            // constraint_referenced_ids stays a plain string and is not resolved to ids.
            super("layout_width dim;layout_height dim;layout_constraintLeft_toLeftOf id;layout_constraintLeft_toRightOf id;"
                + "layout_constraintRight_toLeftOf id;layout_constraintRight_toRightOf id;layout_constraintTop_toTopOf id;"
                + "layout_constraintTop_toBottomOf id;layout_constraintBottom_toTopOf id;layout_constraintBottom_toBottomOf id;"
                + "layout_constraintBaseline_toBaselineOf id;layout_constraintStart_toStartOf id;layout_constraintStart_toEndOf id;"
                + "layout_constraintEnd_toStartOf id;layout_constraintEnd_toEndOf id;layout_marginLeft dim;layout_marginRight dim;"
                + "layout_marginTop dim;layout_marginBottom dim;layout_marginStart dim;layout_marginEnd dim;"
                + "layout_constraintHorizontal_bias float;layout_constraintVertical_bias float;layout_constraintDimensionRatio string;"
                + "layout_constraintWidth_percent float;layout_constraintHeight_percent float;layout_constraintGuide_begin dim;"
                + "layout_constraintGuide_end dim;layout_constraintGuide_percent float;orientation enum:horizontal=0,vertical=1;"
                + "barrierDirection enum:left=0,right=1,top=2,bottom=3,start=5,end=6;barrierMargin dim;constraint_referenced_ids string");
        }
    }
}
