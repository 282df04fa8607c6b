// Stands for okhttp3.Call (okhttp's RealCall); holds the real call.
package C9;

import okhttp3.Call;

public final class i {
    public final Call call;

    public i(Call call) {
        this.call = call;
    }
}
