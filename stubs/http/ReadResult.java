// Stands for okhttp3.Response: an HTTP response, handed on to the real one.
package http;

import okhttp3.Response;

public final class ReadResult {
    public final Response response;

    public ReadResult(Response response) {
        this.response = response;
    }
}
