/*
 * Animates a view's frame from where it was to where the new layout puts it. It captures each
 * view's frame and parent, then interpolates all four edges on every animation frame. A view that
 * moved to another parent or kept the same frame gets no animator.
 */
package app.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/** Moves and resizes views whose frame changed within the same parent, from the old frame to the new. */
public class BoundsTransition extends Transition {

    @Override
    void captureValues(TransitionValues values) {
        View view = values.view;
        values.values.put("bounds:bounds", new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom()));
        values.values.put("bounds:parent", view.getParent());
    }

    @Override
    Animator createAnimator(ViewGroup sceneRoot, TransitionValues start, TransitionValues end) {
        // Parents are compared by identity, and a view missing from either capture gets no
        // animator.
        if (start == null || end == null || start.values.get("bounds:parent") != end.values.get("bounds:parent")) {
            return null;
        }
        final Rect from = (Rect) start.values.get("bounds:bounds");
        final Rect to = (Rect) end.values.get("bounds:bounds");
        if (from.equals(to)) {
            return null;
        }
        final View view = end.view;
        // The view goes back to its old frame at once, so the first drawn frame still shows it
        // where it was.
        ViewBounds.setBounds(view, from.left, from.top, from.right, from.bottom);
        // The parent's layout stays suppressed until the move ends, so no layout puts the view at
        // its new frame early (suppressLayout is public from API 29, hidden but present before).
        final ViewGroup parent = (ViewGroup) view.getParent();
        parent.suppressLayout(true);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                parent.suppressLayout(false);
            }
        });
        animator.addUpdateListener(animation -> {
            float f = animation.getAnimatedFraction();
            ViewBounds.setBounds(view, step(from.left, to.left, f), step(from.top, to.top, f),
                step(from.right, to.right, f), step(from.bottom, to.bottom, f));
        });
        return animator;
    }

    private static int step(int from, int to, float fraction) {
        // Each edge moves linearly and is rounded: from 10 to 30 at fraction 0.25 gives 10 + 20 ×
        // 0.25 = 15.
        return Math.round(from + (to - from) * fraction);
    }
}
