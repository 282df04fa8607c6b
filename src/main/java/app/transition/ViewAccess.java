/*
 * Moves a view's frame through the four single-edge setters.
 */
package app.transition;

import android.view.View;

/** Sets a view's frame edge by edge (before API 29). */
public class ViewAccess {
    /**
     * Each setter applies on its own, so the edges change one after another.
     */
    public void setBounds(View view, int left, int top, int right, int bottom) {
        view.setLeft(left);
        view.setTop(top);
        view.setRight(right);
        view.setBottom(bottom);
    }

    public void setTop(View view, int top) {
        view.setTop(top);
    }
}
