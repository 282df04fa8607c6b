/*
 * The copy-on-write list lets listeners be iterated while others are added or removed.
 */
package common;

import java.util.concurrent.CopyOnWriteArrayList;

/** Owns a registry of listeners. */
public final class ListenerOwner {
    public final Registry registry = new Registry();

    public static final class Registry {
        public final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    }
}
