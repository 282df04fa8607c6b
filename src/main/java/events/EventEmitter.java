/*
 * Handlers sit in a public ArrayList that callers add to and read directly.
 */
package events;

import java.util.ArrayList;

/** Emits events to its handlers. */
public final class EventEmitter {
    public final ArrayList<EventHandler> handlers = new ArrayList<>();
}
