/*
 * Animates views that appear or disappear by driving their transition alpha. It captures each
 * view's visibility and parent, and counts a view as shown only when it is VISIBLE and has a
 * parent. The mode picks which change is animated, and every other change gets no animator.
 */
package app.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.util.Property;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;

/**
 * Fades views in (mode 1: not shown before, shown after) or out (mode 2: shown before, hidden or
 * removed after) through their transition alpha.
 */
public class FadeTransition extends Transition {
    final int mode;

    public FadeTransition(int mode) {
        this.mode = mode;
    }

    @Override
    void captureValues(TransitionValues values) {
        values.values.put("fade:visibility", values.view.getVisibility());
        values.values.put("fade:parent", values.view.getParent());
    }

    private static boolean shown(TransitionValues values) {
        // A view absent from a capture, with null values, counts as not shown.
        return values != null && (Integer) values.values.get("fade:visibility") == View.VISIBLE
            && values.values.get("fade:parent") != null;
    }

    @Override
    Animator createAnimator(ViewGroup sceneRoot, TransitionValues start, TransitionValues end) {
        boolean before = shown(start);
        boolean after = shown(end);
        // The start values may be null here when the view was added by the change.
        if (mode == 1 && !before && after) {
            return fade(end.view, 0f, 1f, null);
        }
        if (mode == 2 && before && !after) {
            final View view = start.view;
            // End values that exist but are not shown mean the view is still in the tree as
            // INVISIBLE or GONE. For example, a view set GONE is shown VISIBLE, fades from 1 to 0,
            // and then gets GONE back.
            if (end != null) {
                // Hidden but still laid out: shown while it fades, then given its new visibility.
                final int visibility = view.getVisibility();
                view.setVisibility(View.VISIBLE);
                return fade(view, 1f, 0f, () -> view.setVisibility(visibility));
            }
            // Removed: drawn in the scene root's overlay while it fades.
            final ViewGroupOverlay overlay = sceneRoot.getOverlay();
            overlay.add(view);
            return fade(view, 1f, 0f, () -> overlay.remove(view));
        }
        return null;
    }

    private static Animator fade(final View view, float from, float to, final Runnable atEnd) {
        Property alpha = ViewBounds.TRANSLATION_ALPHA;
        // The start alpha is set before the animator is built, so the view doesn't flash at full
        // alpha before the first frame.
        alpha.set(view, from);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, alpha, from, to);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Alpha goes back to 1 at the end, so a view that was hidden or removed is not
                // left transparent if it is shown again.
                ViewBounds.TRANSLATION_ALPHA.set(view, 1f);
                if (atEnd != null) {
                    atEnd.run();
                }
            }
        });
        return animator;
    }
}
