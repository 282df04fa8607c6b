// Stands for androidx.fragment.app.SpecialEffectsController and its Operation.
package androidx.fragment.app;

public abstract class SpecialEffectsController {
    public static class Operation {
        private boolean canceled;

        /** Cancels the operation; later calls do nothing more. */
        public final void cancel() {
            canceled = true;
        }

        public final boolean isCanceled() {
            return canceled;
        }
    }
}
