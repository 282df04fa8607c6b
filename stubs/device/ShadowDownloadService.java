// Stand-in for the device's download service (android.app.DownloadManager and the system's
// DownloadProvider behind it), as a Robolectric shadow: enqueue really fetches the http(s) URL into
// the request's destination file on one worker thread, the rows (id, status, reason, bytes so far,
// total, local URI, media type) answer query and remove, and each finished download is broadcast
// to the app as ACTION_DOWNLOAD_COMPLETE with its id. Robolectric's own DownloadManager shadow
// answers with a cursor that throws from isNull and downloads nothing.
package device;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

@Implements(DownloadManager.class)
public class ShadowDownloadService {
    private static final String[] COLUMNS = {
        DownloadManager.COLUMN_ID, DownloadManager.COLUMN_STATUS, DownloadManager.COLUMN_REASON, DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR,
        DownloadManager.COLUMN_TOTAL_SIZE_BYTES, DownloadManager.COLUMN_LOCAL_URI, DownloadManager.COLUMN_MEDIA_TYPE,
    };
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "download-service");
        thread.setDaemon(true);
        return thread;
    });
    private static long nextId = 1;

    /** One download, as the service's table keeps it. */
    private static final class Row {
        final long id;
        final Uri uri;
        final Uri destination;
        String mediaType;
        volatile int status = DownloadManager.STATUS_PENDING;
        volatile int reason;
        volatile long bytes;
        volatile long total = -1;
        volatile boolean removed;

        Row(long id, Uri uri, Uri destination) {
            this.id = id;
            this.uri = uri;
            this.destination = destination;
        }
    }

    private final Map<Long, Row> rows = new LinkedHashMap<>();
    private Context context;

    @Implementation
    protected void __constructor__(Context context) {
        this.context = context;
    }

    /** Waits until every download enqueued so far has finished, failed or been removed. */
    public static void awaitIdle() {
        try {
            WORKER.submit(() -> { }).get();
        } catch (InterruptedException | ExecutionException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    protected long enqueue(DownloadManager.Request request) {
        Uri uri = ReflectionHelpers.getField(request, "mUri");
        Uri destination = ReflectionHelpers.getField(request, "mDestinationUri");
        int networks = ReflectionHelpers.getField(request, "mAllowedNetworkTypes");
        if (destination == null || !"file".equals(destination.getScheme())) {
            // Only requests with a file destination are served; the system's own cache destination is not.
            throw new IllegalArgumentException("Not a file URI: " + destination);
        }
        Row row;
        synchronized (rows) {
            row = new Row(nextId++, uri, destination);
            rows.put(row.id, row);
        }
        int paused = pausedReason(networks);
        if (paused != 0) {
            // The download waits for an allowed network; this stand-in sees no network change.
            row.status = DownloadManager.STATUS_PAUSED;
            row.reason = paused;
        } else {
            WORKER.execute(() -> fetch(row));
        }
        return row.id;
    }

    private int pausedReason(int allowedNetworks) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        if (capabilities == null) return DownloadManager.PAUSED_WAITING_FOR_NETWORK;
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return (allowedNetworks & DownloadManager.Request.NETWORK_WIFI) != 0 ? 0 : DownloadManager.PAUSED_WAITING_FOR_NETWORK;
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) && (allowedNetworks & DownloadManager.Request.NETWORK_MOBILE) == 0) {
            return DownloadManager.PAUSED_QUEUED_FOR_WIFI;
        }
        return 0;
    }

    private void fetch(Row row) {
        if (row.removed) return;
        File file = new File(row.destination.getPath());
        row.status = DownloadManager.STATUS_RUNNING;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(row.uri.toString()).openConnection();
            try {
                int code = connection.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    // Like the service, an HTTP error status is reported as the reason.
                    finish(row, DownloadManager.STATUS_FAILED, code);
                    return;
                }
                row.total = connection.getContentLengthLong();
                String type = connection.getContentType();
                if (type != null) row.mediaType = type.split(";")[0].trim();
                try (InputStream in = connection.getInputStream(); OutputStream out = Files.newOutputStream(file.toPath())) {
                    byte[] buffer = new byte[8192];
                    for (int read; (read = in.read(buffer)) >= 0 && !row.removed; ) {
                        out.write(buffer, 0, read);
                        row.bytes += read;
                    }
                }
            } finally {
                connection.disconnect();
            }
            if (row.removed) {
                file.delete();
            } else if (row.total >= 0 && row.bytes != row.total) {
                file.delete();
                finish(row, DownloadManager.STATUS_FAILED, DownloadManager.ERROR_HTTP_DATA_ERROR);
            } else {
                row.total = row.bytes;
                finish(row, DownloadManager.STATUS_SUCCESSFUL, 0);
            }
        } catch (IOException e) {
            // A partial file is not kept.
            file.delete();
            finish(row, DownloadManager.STATUS_FAILED, file.getParentFile().isDirectory() ? DownloadManager.ERROR_HTTP_DATA_ERROR : DownloadManager.ERROR_FILE_ERROR);
        }
    }

    private void finish(Row row, int status, int reason) {
        row.reason = reason;
        row.status = status;
        Intent intent = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
            .setPackage(context.getPackageName())
            .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, row.id);
        // The app receives the broadcast on its main thread.
        new Handler(Looper.getMainLooper()).post(() -> context.sendBroadcast(intent));
    }

    @Implementation
    protected int remove(long... ids) {
        int count = 0;
        synchronized (rows) {
            for (long id : ids) {
                Row row = rows.remove(id);
                if (row == null) continue;
                count++;
                row.removed = true;
                // A removed download's file, partial or complete, is deleted.
                new File(row.destination.getPath()).delete();
            }
        }
        return count;
    }

    @Implementation
    protected Cursor query(DownloadManager.Query query) {
        long[] ids = ReflectionHelpers.getField(query, "mIds");
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        synchronized (rows) {
            for (Row row : rows.values()) {
                if (ids != null && java.util.Arrays.stream(ids).noneMatch(id -> id == row.id)) continue;
                cursor.addRow(new Object[] {row.id, row.status, row.reason, row.bytes, row.total, row.destination.toString(), row.mediaType});
            }
        }
        return cursor;
    }
}
