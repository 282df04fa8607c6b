// Stands for okhttp's RealCall (okhttp3.internal.connection.RealCall): one HTTP call, handed on to
// a real okhttp3.Call.
package connection;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class HttpCall {
    // Set by cancel(), read by callbacks on okhttp's threads.
    public volatile boolean canceled;
    private final Call call;

    public HttpCall(Call call) {
        this.call = call;
    }

    public void cancel() {
        canceled = true;
        call.cancel();
    }

    /** Runs the call on okhttp's dispatcher; the callback gets exactly one of its two answers. */
    public void enqueue(final http.ResponseCallback callback) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                callback.onFailure(HttpCall.this, e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                callback.onResponse(HttpCall.this, new http.ReadResult(response));
            }
        });
    }
}
