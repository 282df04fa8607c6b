/*
 * A plain observer list: observe appends an observer, and update calls every observer in
 * registration order with the same value.
 */
package media.player;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Tells the player state's observers that something changed, such as the current item.
 */
public final class StateEvents {
    /**
     * Copy-on-write, so observers added during an update don't disturb that pass, which iterates a
     * snapshot.
     */
    private final CopyOnWriteArrayList<Consumer<Object>> observers = new CopyOnWriteArrayList<>();

    public void observe(Consumer<Object> observer) {
        observers.add(observer);
    }

    public void update(Object value) {
        for (Consumer<Object> observer : observers) {
            observer.accept(value);
        }
    }
}
