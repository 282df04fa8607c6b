// Stands for okhttp3.Callback: the answer to an enqueued HTTP call.
package http;

import java.io.IOException;

public interface ResponseCallback {
    void onFailure(connection.HttpCall call, IOException e);

    void onResponse(connection.HttpCall call, ReadResult response);
}
