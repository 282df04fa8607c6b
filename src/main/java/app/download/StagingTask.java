package app.download;

import G7.q_2;

/**
 * state 0 registers the completion receiver. Any other value unregisters it.
 */
public final class StagingTask implements U7.a_2 {
    public final int state;
    public final DownloadModule module;

    public StagingTask(final DownloadModule downloadModule, final int state) {
        this.state = state;
        this.module = downloadModule;
    }

    @Override
    public final Object invoke() {
        switch (this.state) {
            case 0:
                DownloadModule.registerCompletionReceiverFor(this.module);
                return q_2.a;
            case 1:
                DownloadModule.unregisterCompletionReceiverFor(this.module);
                return q_2.a;
            default:
                DownloadModule.unregisterCompletionReceiverFor(this.module);
                return q_2.a;
        }
    }
}
