/*
 * Sets all four edges in a single call.
 */
package app.transition;

import android.view.View;

/** API 29 and later: the whole frame in one call. */
public class ViewAccessApi29 extends ViewAccess {
    @Override
    public void setBounds(View view, int left, int top, int right, int bottom) {
        view.setLeftTopRightBottom(left, top, right, bottom);
    }
}
