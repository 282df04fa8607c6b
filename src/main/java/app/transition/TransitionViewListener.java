/*
 * Links a scene root's next pre-draw or detach to the transition queued for it. On pre-draw it
 * registers the transition among the root's running transitions, captures the end values and plays
 * it. On detach it drops the root and resumes whatever still runs there. activeViews holds the
 * roots still waiting.
 */
package app.transition;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import collection.CompactMap;

import java.util.ArrayList;

/**
 * Waits for the scene root's next pre-draw, when the new layout is known, to play the transition
 * that DelayedTransition began; a detached root drops it.
 */
public class TransitionViewListener implements View.OnAttachStateChangeListener, ViewTreeObserver.OnPreDrawListener {
    public Transition transition;
    public ViewGroup sceneRoot;

    private void removeListeners() {
        sceneRoot.getViewTreeObserver().removeOnPreDrawListener(this);
        sceneRoot.removeOnAttachStateChangeListener(this);
    }

    @Override
    public boolean onPreDraw() {
        // Removed first, so each listener acts on at most one pre-draw.
        removeListeners();
        // A root no longer waiting plays nothing; returning true still lets the frame draw.
        if (!DelayedTransition.activeViews.remove(sceneRoot)) {
            return true;
        }
        CompactMap running = DelayedTransition.getRunningTransitions();
        ArrayList current = (ArrayList) running.get(sceneRoot);
        ArrayList previous = null;
        if (current == null) {
            current = new ArrayList();
            running.put(sceneRoot, current);
        } else if (current.size() > 0) {
            // A snapshot of the transitions already running on this root, taken before the new one
            // joins.
            previous = new ArrayList(current);
        }
        current.add(transition);
        final ArrayList list = current;
        transition.addListener(new TransitionAction() {
            @Override
            public void onEnd(Transition ended) {
                // Ends, not cancels, take a transition off the root's running list.
                list.remove(ended);
            }
        });
        // The end values are captured now that the new layout is known, before playing.
        transition.captureValues(sceneRoot, false);
        if (previous != null) {
            for (Object other : previous) {
                ((Transition) other).resume(sceneRoot);
            }
        }
        transition.playTransition(sceneRoot);
        return true;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        removeListeners();
        DelayedTransition.activeViews.remove(sceneRoot);
        ArrayList running = (ArrayList) DelayedTransition.getRunningTransitions().get(sceneRoot);
        if (running != null) {
            for (Object other : running) {
                ((Transition) other).resume(sceneRoot);
            }
        }
    }
}
