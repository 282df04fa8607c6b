/*
 * Routes one argument array to a DownloadModule helper, selected by a fixed state number. Each
 * state reads its single argument from index 0 and casts it to the type that helper takes. The
 * helper's result is returned, except for deletion, which returns true. Two states read nothing
 * from the array and instead report free storage or the network type.
 */
package app.download;

import android.os.StatFs;

import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class ArgumentDispatcher
        implements Function1 {
    /**
     * Chosen at construction and never changed, so one instance always runs the same branch: 0
     * enqueue, 1 delete, 2 finalize, 3 query, 4 cancel, 5 free bytes, and any other value gives
     * the network type.
     */
    public final int state;
    public final DownloadModule module;

    public ArgumentDispatcher(final DownloadModule downloadModule, final int state) {
        this.state = state;
        this.module = downloadModule;
    }

    @Override
    public final Object invoke(final Object args) {
        // A wrong element type in array[0] fails with ClassCastException at the cast, before the
        // helper is called.
        switch (this.state) {
            case 0: {
                final Object[] array = (Object[]) args;
                Intrinsics.checkNotNullParameter(array, "<destruct>");
                final Map map = (Map) array[0];
                return DownloadModule.enqueueDownloadFor(this.module, map);
            }
            case 1: {
                final Object[] array = (Object[]) args;
                Intrinsics.checkNotNullParameter(array, "<destruct>");
                final String fileUri = (String) array[0];
                DownloadModule.deleteFileFor(this.module, fileUri);
                // deleteFileFor's outcome is not passed back, so callers get true whenever it
                // returns without throwing.
                return Boolean.TRUE;
            }
            case 2: {
                final Object[] array = (Object[]) args;
                Intrinsics.checkNotNullParameter(array, "<destruct>");
                final Map map = (Map) array[0];
                return DownloadModule.finalizeDownloadFor(this.module, map);
            }
            case 3: {
                final Object[] array = (Object[]) args;
                Intrinsics.checkNotNullParameter(array, "<destruct>");
                final List list = (List) array[0];
                return DownloadModule.queryDownloadsFor(this.module, list);
            }
            case 4: {
                final Object[] array = (Object[]) args;
                Intrinsics.checkNotNullParameter(array, "<destruct>");
                final Object value = array[0];
                return DownloadModule.cancelDownloadFor(this.module, value);
            }
            case 5:
                Intrinsics.checkNotNullParameter((Object[]) args, "it");
                // StatFs measures the filesystem that holds the managed directory, so the figure
                // is the space available there in bytes, not the device total.
                return new StatFs(DownloadModule.getManagedDirectoryFor(this.module).getAbsolutePath()).getAvailableBytes();
            // Every state other than 0 to 5 lands here, so a state of 6 or 42 both return the
            // network type.
            default:
                Intrinsics.checkNotNullParameter((Object[]) args, "it");
                return DownloadModule.networkTypeFor(this.module);
        }
    }
}
