// Stands for okhttp3.Callback: q0 is onResponse and R onFailure, handed the call and the wrapped response.
package y9;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public interface i extends Callback {
    void q0(C9.i call, E_2 response);

    void R(C9.i call, IOException e);

    @Override
    default void onResponse(Call call, Response response) {
        q0(new C9.i(), new E_2(response));
    }

    @Override
    default void onFailure(Call call, IOException e) {
        R(new C9.i(), e);
    }
}
