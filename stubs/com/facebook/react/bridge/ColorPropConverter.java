// Stand-in for React Native's ColorPropConverter: turns a JavaScript color value into an ARGB int.
package com.facebook.react.bridge;

import android.content.Context;

public class ColorPropConverter {
    /**
     * A number is the color itself (JavaScript sends it signed or unsigned 32-bit); null and
     * anything else (platform colors need the app's resources) give defaultInt.
     */
    public static Integer getColor(Object value, Context context, int defaultInt) {
        if (value instanceof Number) {
            return (int) ((Number) value).longValue();
        }
        return defaultInt;
    }
}
