// Stands for androidx.fragment.app.SpecialEffectsController.Operation (a() = cancel()).
package androidx.fragment.app;

public class O_2 {
    private boolean canceled;

    /** Cancels the operation; later calls do nothing more. */
    public final void a() {
        canceled = true;
    }

    public final boolean isCanceled() {
        return canceled;
    }
}
