/*
 * A transition listener whose behaviour is chosen by kind in each callback. Kind 0 runs its
 * owner's animators when a transition ends and then unregisters itself. Kind 1 lets the first
 * child start of a TransitionSet start the set, using the started flag. It ends the set when
 * activeCount falls to zero.
 */
package app.transition;

/**
 * kind 0 runs its owner's animators. kind 1 counts down a TransitionSet, so its owner must be a
 * TransitionSet or the cast fails.
 */
public final class TransitionStep extends TransitionAction {
    public Transition owner;
    public final int kind;

    /**
     * owner stays null here and must be assigned before any callback, since both kind-1 branches
     * cast and dereference it.
     */
    public TransitionStep() {
        this.kind = 1;
    }

    public TransitionStep(Transition transition) {
        this.kind = 0;
        this.owner = transition;
    }

    @Override
    public final void onEnd(Transition transition) {
        switch (kind) {
            case 0:
                {
                    this.owner.runAnimators();
                    // Removing itself from the ended transition makes each step fire once per
                    // transition.
                    transition.removeListener(this);
                    break;
                }
            default:
                {
                    TransitionSet set = (TransitionSet) this.owner;
                    // Example: with activeCount 3, the first two child ends only decrement it, and
                    // the third brings it to 0, clears started and ends the set.
                    set.activeCount--;
                    if (set.activeCount == 0) {
                        set.started = false;
                        set.end();
                    }
                    transition.removeListener(this);
                    break;
                }
        }
    }

    @Override
    public void onStart(Transition transition) {
        switch (kind) {
            case 1:
                {
                    TransitionSet set = (TransitionSet) this.owner;
                    // Only the first child start triggers start(); later starts see started true
                    // and do nothing.
                    if (!set.started) {
                        set.start();
                        set.started = true;
                        return;
                    }
                    break;
                }
            default:
                break;
        }
    }
}
