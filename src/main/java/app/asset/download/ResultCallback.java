/*
 * Resumes a suspended coroutine from two callback styles: OkHttp call callbacks and activity
 * results. onResponse resumes with the Response, onFailure resumes with a failure that wraps the
 * IOException, and onActivityResult resumes with the result value. kind picks a switch branch in
 * both OkHttp callbacks, and every branch resumes in the same way.
 */
package app.asset.download;

import androidx.activity.result.ActivityResultCallback;

import java.io.IOException;

import kotlin.ResultKt;

import kotlinx.coroutines.CancellableContinuation;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class ResultCallback implements Callback, ActivityResultCallback {
    public final int kind;
    /**
     * Only onResponse resumes without the isActive or isCancelled guard that the other two
     * callbacks apply.
     */
    public final CancellableContinuation continuation;

    public ResultCallback(CancellableContinuation continuation, int kind) {
        this.kind = kind;
        this.continuation = continuation;
    }

    @Override
    public void onResponse(Call call, Response response) {
        switch (this.kind) {
            case 0:
                // The raw Response is passed as the Result value, so the suspended caller receives
                // it as a success.
                this.continuation.resumeWith(response);
                return;
            default:
                this.continuation.resumeWith(response);
                return;
        }
    }

    @Override
    public void onActivityResult(Object result) {
        // The value is delivered only when continuation.isActive() is true; otherwise it is dropped.
        if (continuation.isActive()) {
            continuation.resumeWith(result);
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        switch (this.kind) {
            case 0: {
                // The IOException is wrapped and delivered only when continuation.isCancelled() is false;
                // otherwise it is ignored.
                if (!continuation.isCancelled()) {
                    // createFailure wraps the exception as a failed Result, so the caller sees it
                    // thrown where it resumes.
                    continuation.resumeWith(ResultKt.createFailure(e));
                    return;
                }
                return;
            }
            default: {
                if (!continuation.isCancelled()) {
                    continuation.resumeWith(ResultKt.createFailure(e));
                    return;
                }
                return;
            }
        }
    }
}
