/*
 * Maps a listener request to the event listener it produces.
 */
package subscription

/**
 * Makes the listener a request asks for.
 */
interface ListenerFactory {
    fun createEventListener(request: ListenerRequest): EventListener
}

/**
 * A request for an event listener.
 */
class ListenerRequest
