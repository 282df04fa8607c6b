/*
 * The base of the app's view transitions. Subclasses record per-view values and build one animator
 * per view. This class collects the values, creates and runs the animators, and tracks when
 * everything has finished. captureValues(root, true) runs before the change and
 * captureValues(root, false) after it, then playTransition creates and starts the animators. The
 * instances count is shared by start, end and the animators' end listeners, so onEnd fires once
 * after the last animator ends, and the captured values are dropped then.
 */
package app.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;

/**
 * Captures values of the views under a scene root before and after a layout change and animates
 * between them. start() and end() nest: listeners hear onStart at the first start and onEnd at the
 * matching last end.
 */
public abstract class Transition implements Cloneable {
    ArrayList<TransitionAction> listeners = new ArrayList<>();
    HashMap<View, TransitionValues> startValues = new HashMap<>();
    HashMap<View, TransitionValues> endValues = new HashMap<>();
    ArrayList<Animator> animators = new ArrayList<>();
    /**
     * Animators started and not yet ended; pause and resume act only on these.
     */
    ArrayList<Animator> running = new ArrayList<>();
    /**
     * The number of start() calls without a matching end(); 0 means idle.
     */
    int instances;

    /** Records the values this transition animates. */
    abstract void captureValues(TransitionValues values);

    /** The animator from start to end values of one view (either may be null), or null. */
    abstract Animator createAnimator(ViewGroup sceneRoot, TransitionValues start, TransitionValues end);

    public void addListener(TransitionAction listener) {
        listeners.add(listener);
    }

    public void removeListener(TransitionAction listener) {
        listeners.remove(listener);
    }

    /** Captures the values of every view under root: the start values if start, else the end values. */
    public void captureValues(ViewGroup root, boolean start) {
        HashMap<View, TransitionValues> map = start ? startValues : endValues;
        // A new capture replaces the previous one, covering the root itself and every descendant,
        // depth first.
        map.clear();
        capture(root, map);
    }

    private void capture(View view, HashMap<View, TransitionValues> map) {
        TransitionValues values = new TransitionValues(view);
        captureValues(values);
        map.put(view, values);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                capture(group.getChildAt(i), map);
            }
        }
    }

    void createAnimators(ViewGroup sceneRoot) {
        // Each view from both captures appears once: start-capture views first, then views found
        // only after the change. A view that appeared gets null start values, and one that went
        // away gets null end values.
        LinkedHashSet<View> views = new LinkedHashSet<>(startValues.keySet());
        views.addAll(endValues.keySet());
        for (View view : views) {
            Animator animator = createAnimator(sceneRoot, startValues.get(view), endValues.get(view));
            if (animator != null) {
                animators.add(animator);
            }
        }
    }

    /** After the end values are captured: creates the animators and runs them. */
    void playTransition(ViewGroup sceneRoot) {
        createAnimators(sceneRoot);
        runAnimators();
    }

    /**
     * Runs the animators created for this transition. A one-after-another set calls it on each
     * child when the one before has ended.
     */
    public void runAnimators() {
        // The outer start and end bracket the loop, so listeners hear both even with no animators,
        // and onEnd can't fire while animators are still being started. With two animators,
        // instances goes 1, 2, 3, drops to 2 after the loop, and reaches 0 when the second ends.
        start();
        for (Animator animator : animators) {
            start();
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    running.remove(animation);
                    end();
                }
            });
            running.add(animator);
            animator.start();
        }
        // Started animators stay in running; clearing this list keeps a later run from starting
        // them again.
        animators.clear();
        end();
    }

    public void start() {
        if (instances++ == 0) {
            // Listeners are copied first, so a listener may remove itself inside its callback.
            for (TransitionAction listener : new ArrayList<>(listeners)) {
                listener.onStart(this);
            }
        }
    }

    public void end() {
        if (--instances == 0) {
            // Values are dropped only when the last nested end arrives, so the next capture starts
            // empty.
            startValues.clear();
            endValues.clear();
            for (TransitionAction listener : new ArrayList<>(listeners)) {
                listener.onEnd(this);
            }
        }
    }

    /** Pauses the running animators, when another transition begins on the same scene root. */
    public void pause(View sceneRoot) {
        for (Animator animator : running) {
            animator.pause();
        }
    }

    public void resume(View sceneRoot) {
        for (Animator animator : running) {
            animator.resume();
        }
    }

    /** A fresh copy: no listeners, values or animators. */
    @Override
    public Transition clone() {
        try {
            // super.clone copies the fields as references, so each collection is replaced to keep
            // the copy from sharing lists or counts with the original.
            Transition clone = (Transition) super.clone();
            clone.listeners = new ArrayList<>();
            clone.startValues = new HashMap<>();
            clone.endValues = new HashMap<>();
            clone.animators = new ArrayList<>();
            clone.running = new ArrayList<>();
            clone.instances = 0;
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
