/*
 * Chooses a ViewAccess implementation once by SDK level and forwards bounds and top updates to it.
 * It also creates indexed properties for a Float and a Rect value.
 */
package app.transition;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;

import property.IndexedProperty;

public abstract class ViewBounds {

    public static ViewAccess impl;
    public static final IndexedProperty TRANSLATION_ALPHA;

    static {
        // Devices at API 29 (Q) or above get ViewAccessApi29; older ones get the base ViewAccess.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            impl = new ViewAccessApi29();
        } else {
            impl = new ViewAccess();
        }
        TRANSLATION_ALPHA = new IndexedProperty(
            Float.class,
            "translationAlpha",
            6
        );
        new IndexedProperty(
            Rect.class,
            "clipBounds",
            7
        );
    }

    /**
     * Delegates to whichever implementation the static block chose.
     */
    public static void setBounds(View view, int left, int top, int right, int bottom) {
        impl.setBounds(view, left, top, right, bottom);
    }

    public static void setTop(View view, int top) {
        impl.setTop(view, top);
    }
}
