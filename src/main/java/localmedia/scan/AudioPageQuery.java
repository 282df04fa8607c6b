/*
 * Reads one page of audio rows from the media store as a coroutine body, paging by media store id.
 * invoke builds a fresh instance through create and runs invokeSuspend. invokeSuspend checks the
 * read permission and queries rows whose _id is above the cursor, in ascending order. It turns
 * each row into a map through the module's toAudioItemMap and returns the items, the next cursor
 * and a done flag. Cancellation by tag is checked before the query, for each row and before
 * returning.
 */
package localmedia.scan;

import kotlin.Unit;

import kotlin.collections.MapsKt;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.Continuation;

import androidx.core.content.ContextCompat;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import kotlin.io.CloseableKt;

import expo.modules.kotlin.exception.CodedException;

import java.util.ArrayList;
import java.util.Map;

import kotlin.Pair;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScope;

public final class AudioPageQuery extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LocalMediaScannerModule module;
    public final String tag;
    public final long afterMediaStoreId;
    public final int limit;

    public AudioPageQuery(LocalMediaScannerModule module, String tag, long afterId, int limit, Continuation completion) {
        super(2, completion);
        this.module = module;
        this.tag = tag;
        this.afterMediaStoreId = afterId;
        this.limit = limit;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((AudioPageQuery) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new AudioPageQuery(this.module, this.tag, this.afterMediaStoreId, this.limit, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // 0 is PackageManager.PERMISSION_GRANTED; any other result stops here, before any query
        // runs.
        if (!(ContextCompat.checkSelfPermission(this.module.reactContext(), LocalMediaScannerModule.audioReadPermission()) == 0)) {
            throw sneakyThrow(new CodedException("E_LOCAL_MEDIA_PERMISSION", "Audio read permission is required", null));
        }
        this.module.throwIfCancelled(this.tag);
        // For example, a limit of 0 becomes 1 and 1000 becomes 500. The floor of 1 means done is
        // true whenever a page comes back empty.
        int clampedLimit = RangesKt.coerceIn(this.limit, 1, 500);
        Uri audioUri = LocalMediaScannerModule.audioContentUri();
        ArrayList items = new ArrayList();
        // A negative cursor starts from the beginning. This value is also returned unchanged when
        // no row yields a parseable id, such as on an empty page.
        long nextId = this.afterMediaStoreId < 0 ? 0 : this.afterMediaStoreId;
        ContentResolver resolver = this.module.reactContext().getContentResolver();
        String[] queryArgs = {String.valueOf(nextId)};
        Cursor cursor;
        // From API 26 the selection, sort and limit are passed as query-argument Bundle keys, with
        // direction 0 meaning ascending. Older versions append LIMIT to the sort order text.
        if (Build.VERSION.SDK_INT >= 26) {
            Bundle queryBundle = new Bundle();
            queryBundle.putString("android:query-arg-sql-selection", "_id > ?");
            queryBundle.putStringArray("android:query-arg-sql-selection-args", queryArgs);
            queryBundle.putStringArray("android:query-arg-sort-columns", new String[]{"_id"});
            queryBundle.putInt("android:query-arg-sort-direction", 0);
            queryBundle.putInt("android:query-arg-limit", clampedLimit);
            cursor = resolver.query(LocalMediaScannerModule.audioContentUri(), LocalMediaScannerModule.audioProjection(), queryBundle, null);
        } else {
            cursor = resolver.query(LocalMediaScannerModule.audioContentUri(), LocalMediaScannerModule.audioProjection(), "_id > ?", queryArgs, "_id ASC LIMIT " + clampedLimit);
        }
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    this.module.throwIfCancelled(this.tag);
                    Map itemMap = LocalMediaScannerModule.toAudioItemMap(cursor, audioUri);
                    // Rows arrive in ascending id order, so the last parseable id, which is the
                    // page's largest, becomes the next cursor.
                    Long parsed = StringsKt.toLongOrNull(String.valueOf(itemMap.get("mediaStoreId")));
                    if (parsed != null) {
                        nextId = parsed;
                    }
                    items.add(itemMap);
                }
            } catch (Throwable th) {
                try {
                    throw th;
                } finally {
                    CloseableKt.closeFinally(cursor, th);
                }
            }
            cursor.close();
        }
        this.module.throwIfCancelled(this.tag);
        // done is true for a short page, e.g. limit 50 with 12 rows. A full page of 50 gives false
        // even if nothing remains, and the next call then returns no rows and done true.
        return MapsKt.mapOf(new Pair[]{new Pair("items", items), new Pair("nextAfterMediaStoreId", Long.valueOf(nextId)), new Pair("done", Boolean.valueOf(items.size() < clampedLimit))});
    }

    // Throws a checked exception from a method that does not declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
