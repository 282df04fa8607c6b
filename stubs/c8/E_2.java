// Stands for kotlin.io.CloseableKt.closeFinally (the epilogue of `use {}`).
package c8;

import java.io.Closeable;

import kotlin.io.CloseableKt;

public final class E_2 {
    public static void k(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }
}
