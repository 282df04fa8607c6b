/*
 * Keeps subscriptions in a CopyOnWriteArrayList, so threads iterating it see a snapshot that
 * unregister does not disturb.
 */
package dispatch;

import java.util.concurrent.CopyOnWriteArrayList;

/** Dispatches events to its registered subscriptions. */
public final class Dispatcher {
    public final CopyOnWriteArrayList<common.Subscription> subscriptions = new CopyOnWriteArrayList<>();

    public void unregister(common.Subscription subscription) {
        subscriptions.remove(subscription);
    }
}
