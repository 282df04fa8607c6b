// Stands for okhttp3.Response (a final class, so this holds one).
package y9;

import okhttp3.Response;

public final class E_2 {
    public final Response response;

    public E_2(Response response) {
        this.response = response;
    }
}
