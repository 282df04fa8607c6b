/*
 * Both callbacks do nothing by default, so subclasses override only what they need.
 */
package app.transition;

/** Listens to a transition's start and end. */
public abstract class TransitionAction {
    public void onStart(Transition transition) {
    }

    public void onEnd(Transition transition) {
    }
}
