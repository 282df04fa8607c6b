// Stands for expo-file-system's suspend download routine, compiled as a state machine whose frame is
// app.asset.download.CoroutineStateMachine. Inputs: url, destination File, request headers
// (Map, or null), progress key, progress callback (Function3: key, bytes copied, total), OkHttpClient.
// It sends the request through ResultCallback, fails with UnableToDownloadException on a non-2xx
// status, copies the body into the file on the IO dispatcher (CopyStreamCoroutine, clocked by
// CurrentTimeFunction) and returns the file.
package expo.modules.filesystem;

import app.asset.download.CopyStreamCoroutine;
import app.asset.download.CoroutineStateMachine;
import app.asset.download.CurrentTimeFunction;
import app.asset.download.ResultCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CancellableContinuationImpl;
import kotlinx.coroutines.Dispatchers;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class Downloads {
    // Frame slots: 0 url, then the response; 1 destination; 2 headers, then the output stream;
    // 3 key; 4 progress callback; 5 client.
    @SuppressWarnings("unchecked")
    public static Object downloadFile(Object url, Object destination, Object headers, Object key, Object onProgress, Object client, Continuation completion) throws UnableToDownloadException, IOException {
        CoroutineStateMachine frame;
        if (completion instanceof CoroutineStateMachine && (((CoroutineStateMachine) completion).label & Integer.MIN_VALUE) != 0) {
            frame = (CoroutineStateMachine) completion;
            frame.label &= Integer.MAX_VALUE;
        } else {
            frame = new CoroutineStateMachine(completion);
        }
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        Object result = frame.result;
        switch (frame.label) {
            case 0: {
                ResultKt.throwOnFailure(result);
                frame.slot0 = url;
                frame.slot1 = destination;
                frame.slot2 = headers;
                frame.slot3 = key;
                frame.slot4 = onProgress;
                frame.slot5 = client;
                Request.Builder request = new Request.Builder().url((String) url);
                if (headers != null) {
                    for (Map.Entry<String, String> header : ((Map<String, String>) headers).entrySet()) {
                        request.header(header.getKey(), header.getValue());
                    }
                }
                Call call = ((OkHttpClient) client).newCall(request.build());
                frame.label = 1;
                CancellableContinuationImpl<Object> waiting = new CancellableContinuationImpl<>(IntrinsicsKt.intercepted(frame), 1);
                waiting.initCancellability();
                waiting.invokeOnCancellation(cause -> {
                    call.cancel();
                    return Unit.INSTANCE;
                });
                call.enqueue(new ResultCallback(waiting, 0));
                result = waiting.getResult();
                if (result == suspended) return suspended;
                return copyBody(frame, result);
            }
            case 1:
                ResultKt.throwOnFailure(result);
                return copyBody(frame, result);
            case 2:
                closeCopy(frame);
                ResultKt.throwOnFailure(result);
                return frame.slot1;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }

    private static Object copyBody(CoroutineStateMachine frame, Object result) throws UnableToDownloadException, IOException {
        Response response = (Response) result;
        frame.slot0 = response;
        if (!response.isSuccessful()) {
            response.close();
            throw new UnableToDownloadException("response has status: " + response.code(), null);
        }
        ResponseBody body = response.body();
        FileOutputStream output;
        try {
            output = new FileOutputStream((File) frame.slot1);
        } catch (IOException e) {
            response.close();
            throw e;
        }
        frame.slot2 = output;
        frame.label = 2;
        CopyStreamCoroutine copy = new CopyStreamCoroutine(body.byteStream(), output, CurrentTimeFunction.currentTimeMillisRef, (Function3) frame.slot4, (String) frame.slot3, body.contentLength(), null);
        Object copied;
        try {
            copied = BuildersKt.withContext(Dispatchers.getIO(), copy, frame);
        } catch (RuntimeException | Error e) {
            closeCopy(frame);
            throw e;
        }
        if (copied == IntrinsicsKt.getCOROUTINE_SUSPENDED()) return copied;
        closeCopy(frame);
        return frame.slot1;
    }

    private static void closeCopy(CoroutineStateMachine frame) throws IOException {
        ((Response) frame.slot0).close();
        ((FileOutputStream) frame.slot2).close();
    }
}
