/*
 * Groups child transitions and forwards capture, animator creation, pause and resume to each
 * child, so the set itself records no values and creates no animators. Running starts every child
 * at once or chains them so that each child's end triggers the next. One shared counter listens to
 * every child, with activeCount set to the number of children.
 */
package app.transition;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/** Plays its transitions together or, when playTogether is false, one after another. */
public class TransitionSet extends Transition {
    public ArrayList transitions = new ArrayList();
    public boolean started;
    public int ordering;
    public boolean playTogether = true;
    public int activeCount;

    public TransitionSet addTransition(Transition transition) {
        transitions.add(transition);
        return this;
    }

    private Transition child(int index) {
        return (Transition) transitions.get(index);
    }

    @Override
    void captureValues(TransitionValues values) {
    }

    @Override
    Animator createAnimator(ViewGroup sceneRoot, TransitionValues start, TransitionValues end) {
        return null;
    }

    @Override
    public void captureValues(ViewGroup root, boolean start) {
        for (Object transition : transitions) {
            ((Transition) transition).captureValues(root, start);
        }
    }

    @Override
    void createAnimators(ViewGroup sceneRoot) {
        for (Object transition : transitions) {
            ((Transition) transition).createAnimators(sceneRoot);
        }
    }

    /** Starts the set once with its first child, and ends it when the last active child ends. */
    @Override
    public void runAnimators() {
        // An empty set still gives its listeners one start and one end.
        if (transitions.isEmpty()) {
            start();
            end();
            return;
        }
        TransitionStep counter = new TransitionStep();
        counter.owner = this;
        for (Object transition : transitions) {
            ((Transition) transition).addListener(counter);
        }
        activeCount = transitions.size();
        if (playTogether) {
            // The loop runs over a copy, so a change to transitions while a child runs does not
            // break it.
            for (Object transition : new ArrayList<>(transitions)) {
                ((Transition) transition).runAnimators();
            }
        } else {
            // Child i-1 gets a TransitionStep for child i, so with three children 0 triggers 1 and
            // 1 triggers 2; only child 0 is run here.
            for (int i = 1; i < transitions.size(); i++) {
                child(i - 1).addListener(new TransitionStep(child(i)));
            }
            child(0).runAnimators();
        }
    }

    @Override
    public void pause(View sceneRoot) {
        for (Object transition : transitions) {
            ((Transition) transition).pause(sceneRoot);
        }
    }

    @Override
    public void resume(View sceneRoot) {
        for (Object transition : transitions) {
            ((Transition) transition).resume(sceneRoot);
        }
    }

    @Override
    public TransitionSet clone() {
        // Children are cloned too, so the copy's children carry none of the original's listeners
        // or values.
        TransitionSet clone = (TransitionSet) super.clone();
        clone.transitions = new ArrayList();
        for (Object transition : transitions) {
            clone.transitions.add(((Transition) transition).clone());
        }
        clone.started = false;
        clone.activeCount = 0;
        return clone;
    }
}
