/*
 * Fans player events out through one MutableSharedFlow that has no replay and a 64-event extra
 * buffer, and collectors subscribe through the read-only events view. The send methods use tryEmit
 * and never suspend, while emit suspends until buffer space frees; EventDispatchTask calls emit
 * from a coroutine.
 */
package control

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import model.PlaybackState
import model.PositionChange
import model.TransitionEvent

/**
 * Delivers the player's events, in the order sent, to everyone collecting events; an event sent
 * while nobody collects is dropped. scope runs the tasks that send events asynchronously.
 */
class PlayerController(
    @JvmField val scope: CoroutineScope,
) {
    private val flow = MutableSharedFlow<Any>(extraBufferCapacity = 64)

    val events: SharedFlow<Any> = flow.asSharedFlow()

    fun sendTransition(event: TransitionEvent) {
        // When 64 events already wait for a slow collector, tryEmit returns false and this event
        // is not delivered.
        flow.tryEmit(event)
    }

    fun sendPositionChange(change: PositionChange) {
        flow.tryEmit(change)
    }

    fun sendState(state: PlaybackState) {
        flow.tryEmit(state)
    }

    /**
     * Waits while the buffer is full rather than dropping the event.
     */
    suspend fun emit(payload: Any) {
        flow.emit(payload)
    }
}
