/*
 * Copies an input stream into a file output stream as a suspendable coroutine body, reporting
 * progress through a callback. invoke uses create to build a fresh instance with the same stream,
 * clock, callback, key and total, then runs invokeSuspend with Unit. Each loop pass reads a chunk,
 * checks that the job is still active, writes the chunk, adds to the byte count, and compares the
 * clock with the time of the last report. One more report follows end of stream. Neither stream is
 * closed here, so the caller owns both.
 */
package app.asset.download;

import java.io.FileOutputStream;
import java.io.InputStream;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.JobKt;

public final class CopyStreamCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final InputStream input;
    public final FileOutputStream output;
    /**
     * Called once per chunk; it must return a Number, because its result is cast and unboxed to a
     * long.
     */
    public final Function0<Object> clock;
    /**
     * Receives the key, bytes copied so far and totalBytes as boxed Longs; its return value is
     * ignored.
     */
    public final Function3<Object, Object, Object, Object> onProgress;
    public final String key;
    /**
     * Passed unchanged to every report; the loop never compares the copied count with it, so an
     * unknown or wrong total does not end the copy early.
     */
    public final long totalBytes;

    public CopyStreamCoroutine(InputStream input, FileOutputStream output, Function0<Object> clock, Function3<Object, Object, Object, Object> onProgress, String key, long totalBytes, Continuation completion) {
        // Arity 2 matches the Function2 shape of scope plus continuation.
        super(2, completion);
        this.input = input;
        this.output = output;
        this.clock = clock;
        this.onProgress = onProgress;
        this.key = key;
        this.totalBytes = totalBytes;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((CopyStreamCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new CopyStreamCoroutine(this.input, this.output, this.clock, this.onProgress, this.key, this.totalBytes, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            // If the coroutine was resumed with a failure, this throws it before any byte is
            // copied.
            ResultKt.throwOnFailure(result);
            byte[] buffer = new byte[8192];
            long copied = 0;
            // Starting at 0 means the first chunk is reported as soon as the clock reads 100 or
            // more.
            long lastReport = 0;
            while (true) {
                int read = this.input.read(buffer);
                if (read == -1) {
                    break;
                }
                // Checked after the read and before the write, so a cancelled job throws
                // CancellationException without writing the chunk it just read.
                JobKt.ensureActive(getContext());
                this.output.write(buffer, 0, read);
                copied += read;
                long now = ((Number) this.clock.invoke()).longValue();
                // Report progress only once at least 100 clock units have passed since the last report.
                if (now - lastReport >= 100) {
                    this.onProgress.invoke(this.key, new Long(copied), new Long(this.totalBytes));
                    lastReport = now;
                }
            }
            // This closing report runs whatever the timing, so the listener always receives the
            // final count. For example, a last chunk that lands 40 units after the previous report
            // is skipped inside the loop but still reported here. An empty stream gives a single
            // report of 0.
            this.onProgress.invoke(this.key, new Long(copied), new Long(this.totalBytes));
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            // IOException, CancellationException and any other throwable reach the caller
            // unchanged.
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as is; the return type only
        // lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
