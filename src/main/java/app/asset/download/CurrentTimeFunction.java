/*
 * Wraps System.currentTimeMillis as a no-argument Function0 that returns the current wall-clock
 * milliseconds boxed as a Long. currentTimeMillisRef is a shared instance with arity 0.
 */
package app.asset.download;

import kotlin.jvm.functions.Function0;

public final class CurrentTimeFunction extends jvm.FunctionReference implements Function0<Object> {
    public static final CurrentTimeFunction currentTimeMillisRef = new CurrentTimeFunction(0, System.class, "currentTimeMillis", "currentTimeMillis()J", 0);

    public CurrentTimeFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke() {
        return Long.valueOf(System.currentTimeMillis());
    }
}
