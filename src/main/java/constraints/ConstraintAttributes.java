/*
 * Parses constraint XML attribute text into Java objects. parse walks one tag's attributes,
 * keeping a name and a value, and records a ConstraintAttributes only when both are found. read
 * turns text into an object according to a type string; ConstraintEntry's blocks supply these
 * strings. dimension converts size text to pixels using the device's display metrics. A malformed
 * number anywhere throws NumberFormatException out of parse or read.
 */
package constraints;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.util.Xml;
import android.view.ViewGroup;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;

/**
 * A custom attribute of a constraint (a CustomAttribute or CustomMethod tag): the view attribute
 * or method name and the value to give it. Also reads the typed attribute values of constraints.
 */
public final class ConstraintAttributes {
    public final String name;
    /**
     * An Integer, Float, String or Boolean, depending on which attribute parse found.
     */
    public final Object value;
    /** A CustomMethod: name is a method to call with the value, not an attribute to set. */
    public final boolean method;

    public ConstraintAttributes(String name, Object value, boolean method) {
        this.name = name;
        this.value = value;
        this.method = method;
    }

    /** Reads the tag the parser is on into custom, under its (capitalised) attribute name. */
    public static void parse(Context context, XmlPullParser parser, HashMap custom) {
        // Reads the attributes of the tag the parser is on, so the parser must sit on a start tag.
        AttributeSet attrs = Xml.asAttributeSet(parser);
        String name = null;
        boolean method = false;
        Object value = null;
        // Later attributes overwrite earlier ones. If a tag has both attributeName and methodName,
        // whichever comes last gives the name, but method stays true once methodName has been
        // seen.
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String text = attrs.getAttributeValue(i);
            switch (attrs.getAttributeName(i)) {
                case "attributeName":
                    // Capitalises only the first letter, so "alpha" becomes "Alpha"; empty text
                    // stays empty.
                    name = text.isEmpty() ? text : Character.toUpperCase(text.charAt(0)) + text.substring(1);
                    break;
                case "methodName":
                    method = true;
                    name = text;
                    break;
                case "customColorValue":
                case "customColorDrawableValue":
                    // Text starting with "#" goes through Color.parseColor. Other text is decoded
                    // as a long and cast, so "0xFFFF0000", too big for an int, becomes the ARGB
                    // int -65536.
                    value = text.startsWith("#") ? Color.parseColor(text) : (int) Long.decode(text).longValue();
                    break;
                case "customIntegerValue":
                    value = read(context, "int", text);
                    break;
                case "customFloatValue":
                    value = read(context, "float", text);
                    break;
                case "customStringValue":
                    value = text;
                    break;
                case "customDimension":
                case "customPixelDimension":
                    value = read(context, "dim", text);
                    break;
                case "customBoolean":
                    value = Boolean.parseBoolean(text);
                    break;
                case "customReference":
                    value = read(context, "id", text);
                    break;
            }
        }
        // A tag missing either a name or a value is dropped; a repeated name replaces the earlier
        // entry.
        if (name != null && value != null) {
            custom.put(name, new ConstraintAttributes(name, value, method));
        }
    }

    /**
     * A value of the given type from its XML text: "id" (a resource id: "@+id/name", "@id/name" or
     * a number), "dim" (match_parent -1, wrap_content -2, else pixels from px, dp, sp, pt, in, mm),
     * "float", "int", "string", or "enum:name=value,..." (a name or its number).
     */
    static Object read(Context context, String type, String text) {
        switch (type) {
            case "id":
                // Any text with a slash is looked up by the part after it; "@android:id/x"
                // searches the android package. getIdentifier returns 0 when no such id exists.
                int slash = text.indexOf('/');
                if (slash >= 0) {
                    String pkg = text.startsWith("@android:") ? "android" : context.getPackageName();
                    return context.getResources().getIdentifier(text.substring(slash + 1), "id", pkg);
                }
                // "@123" is decoded as 123 once the "@" is stripped; Integer.decode also accepts
                // "0x" hex.
                return Integer.decode(text.startsWith("@") ? text.substring(1) : text);
            case "dim":
                return dimension(context, text);
            case "float":
                return Float.parseFloat(text);
            case "int":
                return Integer.decode(text);
            case "string":
                return text;
            default:
                // Any type not named above is taken as an enum spec, and substring(5) strips
                // "enum:". A matching name gives its number; otherwise the text itself must be a
                // number. Example: with "enum:none=0,path=1", "path" gives 1 and "1" also gives 1.
                for (String pair : type.substring(5).split(",")) {
                    String[] nameValue = pair.split("=");
                    if (nameValue[0].equals(text)) {
                        return Integer.parseInt(nameValue[1]);
                    }
                }
                // An unknown name that isn't a number throws NumberFormatException.
                return Integer.decode(text);
        }
    }

    private static final String[] UNITS = {"px", "dip", "dp", "sp", "pt", "in", "mm"};
    /**
     * Matches UNITS index for index: both "dip" and "dp" map to the DIP unit.
     */
    private static final int[] UNIT_CODES = {TypedValue.COMPLEX_UNIT_PX, TypedValue.COMPLEX_UNIT_DIP, TypedValue.COMPLEX_UNIT_DIP,
        TypedValue.COMPLEX_UNIT_SP, TypedValue.COMPLEX_UNIT_PT, TypedValue.COMPLEX_UNIT_IN, TypedValue.COMPLEX_UNIT_MM};

    private static int dimension(Context context, String text) {
        // match_parent and fill_parent both give -1.
        if (text.equals("match_parent") || text.equals("fill_parent")) {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
        if (text.equals("wrap_content")) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        for (int i = 0; i < UNITS.length; i++) {
            if (text.endsWith(UNITS[i])) {
                // The unit suffix is cut off and the number scaled by the display metrics, then
                // rounded to the nearest pixel. Example: "16dp" at density 3 gives 48.
                float number = Float.parseFloat(text.substring(0, text.length() - UNITS[i].length()));
                return Math.round(TypedValue.applyDimension(UNIT_CODES[i], number, context.getResources().getDisplayMetrics()));
            }
        }
        // Text with no known unit is decoded as a whole number of pixels, used as is.
        return Integer.decode(text);
    }
}
