/*
 * A no-argument callable that toggles DownloadModule's completion receiver for one module. It
 * always returns Unit, so whoever invokes it gets no value.
 */
package app.download;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

/**
 * state 0 registers the completion receiver. Any other value unregisters it.
 */
public final class CompletionReceiverTask implements Function0<Object> {
    public final int state;
    public final DownloadModule module;

    public CompletionReceiverTask(final DownloadModule downloadModule, final int state) {
        this.state = state;
        this.module = downloadModule;
    }

    @Override
    public final Object invoke() {
        switch (this.state) {
            case 0:
                DownloadModule.registerCompletionReceiverFor(this.module);
                return Unit.INSTANCE;
            case 1:
                DownloadModule.unregisterCompletionReceiverFor(this.module);
                return Unit.INSTANCE;
            // Values other than 0 and 1 take the same path as 1.
            default:
                DownloadModule.unregisterCompletionReceiverFor(this.module);
                return Unit.INSTANCE;
        }
    }
}
