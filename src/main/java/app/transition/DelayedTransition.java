/*
 * Starts a deferred transition on a laid-out FrameLayout that is not already in activeViews. It
 * adds the view to that list and clones the given transition, or the default set when none is
 * given. It then pauses any transitions this thread's running map lists for the view, has the
 * clone capture the view's values, and registers one listener for both attach-state and pre-draw
 * events. The running map is per thread and weakly held, so it is rebuilt empty once collected.
 */
package app.transition;

import android.widget.FrameLayout;

import collection.CompactMap;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public abstract class DelayedTransition {

    /**
     * Views that have entered beginDelayedTransition; a view already listed is skipped, so a
     * second call for the same view does nothing.
     */
    public static final ArrayList activeViews;
    public static final TransitionSet defaultTransition;
    public static final ThreadLocal threadCache;

    static {
        // Default used when the caller passes null: FadeTransition(2), then BoundsTransition, then
        // FadeTransition(1), added in that order.
        TransitionSet set = new TransitionSet();
        set.transitions = new ArrayList();
        set.started = false;
        set.ordering = 0;
        set.playTogether = false;
        set.addTransition(new FadeTransition(2));
        set.addTransition(new BoundsTransition());
        set.addTransition(new FadeTransition(1));
        defaultTransition = set;
        threadCache = new ThreadLocal();
        activeViews = new ArrayList();
    }

    public static void beginDelayedTransition(FrameLayout view, Transition transition) {
        // A view not yet laid out is ignored entirely; it is neither recorded nor animated.
        if (!activeViews.contains(view) && view.isLaidOut()) {
            activeViews.add(view);

            if (transition == null) {
                transition = defaultTransition;
            }
            // Values are captured into this copy rather than into the shared default or the
            // caller's instance.
            Transition clone = transition.clone();

            // Pause the transitions already running on this view
            CompactMap map = getRunningTransitions();
            // The lookup is keyed by the view; a missing or empty list means nothing needs
            // pausing.
            ArrayList existing = (ArrayList) map.get(view);
            if (existing != null && existing.size() > 0) {
                Iterator iterator = existing.iterator();
                while (iterator.hasNext()) {
                    Transition running = (Transition) iterator.next();
                    running.pause(view);
                }
            }

            // Values are captured now, with the flag true, before the listener below is
            // registered.
            clone.captureValues(view, true);

            if (view.getTag(R.id.transition_current_scene) != null) {
                throw new ClassCastException();
            }

            view.setTag(R.id.transition_current_scene, null);

            TransitionViewListener listener = new TransitionViewListener();
            listener.transition = clone;
            listener.sceneRoot = view;
            view.addOnAttachStateChangeListener(listener);

            // The same listener object is registered for attach-state changes and for pre-draw.
            view.getViewTreeObserver().addOnPreDrawListener(listener);
        }
    }

    /**
     * Returns this thread's map of running transitions. If no reference was stored yet, or the
     * garbage collector cleared the weak reference, a new empty map is created, stored and
     * returned, so entries put in earlier can be gone on a later call.
     */
    public static CompactMap getRunningTransitions() {
        ThreadLocal threadLocal = threadCache;
        WeakReference weakRef = (WeakReference) threadLocal.get();
        if (weakRef != null) {
            CompactMap map = (CompactMap) weakRef.get();
            if (map != null) {
                return map;
            }
        }

        CompactMap newMap = new CompactMap(0);
        threadLocal.set(new WeakReference(newMap));
        return newMap;
    }
}
