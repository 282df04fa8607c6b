package app.asset.download;

import androidx.activity.result.ActivityResultCallback;

import java.io.IOException;

/**
 * Bridges callbacks into a suspended continuation; both kinds currently behave the same.
 */
public final class ResultCallback implements y9.i, ActivityResultCallback {
    public final int kind;
    public final p9.h_2 continuation;

    public ResultCallback(p9.h_2 continuation, int kind) {
        this.kind = kind;
        this.continuation = continuation;
    }

    @Override
    public void q0(C9.i call, y9.E_2 response) {
        switch (this.kind) {
            case 0:
                this.continuation.e(response);
                return;
            default:
                this.continuation.e(response);
                return;
        }
    }

    @Override
    public void onActivityResult(Object obj) {
        p9.h_2 continuation = this.continuation;
        // The value is delivered only when continuation.z() is true; otherwise it is dropped.
        if (continuation.z()) {
            continuation.e(obj);
        }
    }

    @Override
    public void R(C9.i call, IOException iOException) {
        switch (this.kind) {
            case 0: {
                p9.h_2 continuation = this.continuation;
                // The IOException is wrapped and delivered only when continuation.A() is false;
                // otherwise it is ignored.
                if (!continuation.A()) {
                    continuation.e(U1.a_2.f(iOException));
                    return;
                }
                return;
            }
            default: {
                p9.h_2 continuation = this.continuation;
                if (!continuation.A()) {
                    continuation.e(U1.a_2.f(iOException));
                    return;
                }
                return;
            }
        }
    }
}
