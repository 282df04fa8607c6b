/*
 * Adapts a Kotlin two-argument function to the emitter's handler: onEvent passes source and value
 * through unchanged and discards the Unit result.
 */
package events;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Receives an emitted string and where it came from, handing both on to its callback. */
public final class EventHandler {
    private final Function2<EventSource, String, Unit> callback;

    public EventHandler(Function2<EventSource, String, Unit> callback) {
        this.callback = callback;
    }

    public void onEvent(EventSource source, String value) {
        callback.invoke(source, value);
    }
}
