/*
 * Pairs a service's delegate and job with a coroutine Mutex and a list of open AutoCloseable
 * items. release closes the items in insertion order, then empties the list.
 */
package host

import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.Mutex

/** What a service host hands its teardown on to: the service's own onDestroy. */
fun interface ServiceDelegate {
    fun onDestroy()
}

/** A service's host: the job its work runs in, the items it holds open, and the lock for teardown. */
class ServiceHost(val delegate: ServiceDelegate, val job: Job) {
    val lock = Mutex()
    val items = mutableListOf<AutoCloseable>()

    /** Closes the items and forgets them. */
    fun release() {
        // If one close throws, the later items stay open and the list is not cleared.
        items.forEach { it.close() }
        items.clear()
    }
}
