/*
 * Each dispatch call hands the event to one listener, which may be null.
 */
package mediautil

/**
 * One event, sent to each listener of a listener set.
 */
interface Hook {
    fun dispatch(listener: Any?)
}
