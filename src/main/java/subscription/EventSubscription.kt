/*
 * Connects a listener to a handler: EventSubscription receives events as an EventListener and
 * passes each one unchanged to its handler. kind is only stored.
 */
package subscription

/**
 * Hears events.
 */
interface EventListener {
    fun onEvent(event: Any?)
}

/**
 * Handles the events a subscription hands on.
 */
fun interface EventsHandler {
    fun handleEvent(event: Any?)
}

/**
 * A listener subscribed for a handler (the player delegate makes kind 2): it hands every event on
 * to the handler.
 */
class EventSubscription(
    val kind: Int,
    private val handler: EventsHandler,
) : EventListener {
    override fun onEvent(event: Any?) = handler.handleEvent(event)
}
