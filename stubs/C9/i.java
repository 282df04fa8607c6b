// Stands for okhttp3.Call (okhttp's RealCall) as the callback receives it; nothing reads it.
package C9;

public final class i {
}
