/*
 * Adapts DownloadModule helpers to a two-argument form that takes an argument array and a Promise.
 * A fixed state number picks the helper. States 0 to 3 match ArgumentDispatcher's enqueue, delete,
 * finalize and query, and every other state cancels. Each branch checks that both arguments are
 * non-null, passes array[0] on and returns Unit. The helper's result is dropped, and the promise
 * is never used after its null check.
 */
package app.download;

import kotlin.Unit;
import expo.modules.kotlin.Promise;

import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

public final class PromiseHandler
    implements Function2 {
    /**
     * Fixed at construction, so each instance always takes the same branch.
     */
    public final int state;
    public final DownloadModule module;

    public PromiseHandler(final DownloadModule downloadModule, final int state) {
        this.state = state;
        this.module = downloadModule;
    }

    @Override
    public final Object invoke(final Object args, final Object promiseArg) {
        // There is no storage or network-type branch here. State 5 or 6 would call
        // cancelDownloadFor.
        switch (this.state) {
            case 0: {
                final Object[] array = (Object[]) args;
                final Promise promise = (Promise) promiseArg;
                // Each branch reads its argument from array[0], as ArgumentDispatcher does.
                Intrinsics.checkNotNullParameter(array, "<unused var>");
                Intrinsics.checkNotNullParameter(promise, "promise");
                final Map map = (Map) array[0];
                // The result of enqueueDownloadFor is discarded here, unlike in
                // ArgumentDispatcher, which returns it.
                DownloadModule.enqueueDownloadFor(this.module, map);
                return Unit.INSTANCE;
            }
            case 1: {
                final Object[] array = (Object[]) args;
                final Promise promise = (Promise) promiseArg;
                Intrinsics.checkNotNullParameter(array, "<unused var>");
                Intrinsics.checkNotNullParameter(promise, "promise");
                // A non-String in array[0] throws ClassCastException before deleteFileFor is
                // reached.
                final String fileUri = (String) array[0];
                DownloadModule.deleteFileFor(this.module, fileUri);
                return Unit.INSTANCE;
            }
            case 2: {
                final Object[] array = (Object[]) args;
                final Promise promise = (Promise) promiseArg;
                Intrinsics.checkNotNullParameter(array, "<unused var>");
                Intrinsics.checkNotNullParameter(promise, "promise");
                final Map map = (Map) array[0];
                DownloadModule.finalizeDownloadFor(this.module, map);
                return Unit.INSTANCE;
            }
            case 3: {
                final Object[] array = (Object[]) args;
                final Promise promise = (Promise) promiseArg;
                Intrinsics.checkNotNullParameter(array, "<unused var>");
                Intrinsics.checkNotNullParameter(promise, "promise");
                final List list = (List) array[0];
                DownloadModule.queryDownloadsFor(this.module, list);
                return Unit.INSTANCE;
            }
            default: {
                final Object[] array = (Object[]) args;
                final Promise promise = (Promise) promiseArg;
                Intrinsics.checkNotNullParameter(array, "<unused var>");
                Intrinsics.checkNotNullParameter(promise, "promise");
                // Any state from 4 upward ends here. array[0] is passed on uncast, so any element
                // type reaches cancelDownloadFor.
                DownloadModule.cancelDownloadFor(this.module, array[0]);
                return Unit.INSTANCE;
            }
        }
    }
}
