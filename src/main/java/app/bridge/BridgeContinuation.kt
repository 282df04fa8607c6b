/*
 * Runs as a suspend lambda in one of two modes. Script mode passes a script to a DomWebView's
 * synchronous JSI evaluation and returns that result or the value it is later resumed with. Move
 * mode moves one track in the player and the local queue, then resolves a promise. The kind field
 * is set by whichever constructor is used and picks the branch in invoke, create and
 * invokeSuspend. invoke builds a fresh instance through create and runs that instance, so the
 * receiver's own state is not advanced.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.bridge

import androidx.media3.common.util.Assertions
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.ExoPlayerImplInternal.MoveMediaItemsMessage
import androidx.media3.exoplayer.PlaylistTimeline
import com.doublesymmetry.trackplayer.module.MusicModule
import com.facebook.react.bridge.Promise
import expo.modules.webview.DomWebView
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import kotlinx.coroutines.CoroutineScope

class BridgeContinuation : SuspendLambda, Function2<CoroutineScope, Continuation<Unit>, Any?> {
    private val kind: Int
    private val target: Any
    private val argument: Any
    /**
     * Script mode uses this as the state label, 0 before the eval call and 1 after it; move mode
     * uses it as the track's source position.
     */
    private var index: Int
    private val toIndex: Int

    /**
     * Arity 2 matches the scope and continuation parameters of invoke.
     */
    constructor(view: DomWebView, toIndex: Int, script: String, completion: Continuation<Any?>?) : super(2, completion) {
        kind = 0
        target = view
        this.toIndex = toIndex
        argument = script
        index = 0
    }

    constructor(index: Int, toIndex: Int, completion: Continuation<Any?>?, module: MusicModule, promise: Promise) : super(2, completion) {
        kind = 1
        target = module
        argument = promise
        this.index = index
        this.toIndex = toIndex
    }

    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? {
        return when (kind) {
            // Returns what invokeSuspend returns, so a suspension from the eval call reaches the
            // caller.
            0 -> (create(scope, completion) as BridgeContinuation).invokeSuspend(Result.success(Unit))
            else -> {
                val continuation = create(scope, completion) as BridgeContinuation
                continuation.invokeSuspend(Result.success(Unit))
                Unit
            }
        }
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return when (kind) {
            // Copies the captured fields; a script instance starts again at label 0, while a move
            // instance keeps its source index.
            0 -> BridgeContinuation(target as DomWebView, toIndex, argument as String, completion as Continuation<Any?>?)
            else -> BridgeContinuation(index, toIndex, completion as Continuation<Any?>?, target as MusicModule, argument as Promise)
        }
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        return when (kind) {
            // State 0 starts the evaluation, state 1 is the resumption with its result
            0 -> when (index) {
                0 -> {
                    // The label is set before the call so that a resume through this continuation
                    // takes the state 1 branch.
                    index = 1
                    (target as DomWebView).nativeJsiEvalSync(toIndex, argument as String, this)
                }
                // Rethrows a failure delivered on resume; otherwise returns the evaluated value.
                1 -> result.getOrThrow()
                else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            else -> {
                val module = target as MusicModule
                val promise = argument as Promise
                // The move runs only when this returns false; on true this code neither moves
                // anything nor resolves the promise.
                if (!module.verifyServiceBoundOrReject(promise)) {
                    val localPlayer = module.musicService.player
                    val queue = localPlayer.queue
                    val impl = localPlayer.exoPlayer
                    val fromIndex = index
                    val targetIndex = toIndex
                    if (fromIndex != targetIndex) {
                        // One item moves, so the range is the half-open interval from fromIndex to
                        // fromIndex + 1.
                        val endIndex = fromIndex + 1
                        impl.verifyApplicationThread()
                        Assertions.checkArgument(fromIndex >= 0 && fromIndex <= endIndex && targetIndex >= 0)
                        val size = impl.mediaSourceHolderSnapshots.size
                        val end = Math.min(endIndex, size)
                        // With 5 items, moving from 1 to 9 gives end 2 and newIndex min(9, 5 - 1)
                        // = 4.
                        val newIndex = Math.min(targetIndex, size - (end - fromIndex))
                        // With 5 items, moving the last item to 9 gives newIndex 4, which equals
                        // fromIndex, so the player is left unchanged.
                        if (fromIndex < size && fromIndex != end && fromIndex != newIndex) {
                            val timeline = impl.getCurrentTimeline()
                            impl.pendingOperationAcks++
                            Util.moveItems(impl.mediaSourceHolderSnapshots, fromIndex, end, newIndex)
                            val shuffle = PlaylistTimeline(impl.mediaSourceHolderSnapshots, impl.shuffleOrder)
                            val playbackState = impl.playbackInfo
                            // The position is mapped from the timeline captured before the reorder
                            // into the new one.
                            val newState = impl.maskTimelineAndPosition(
                                playbackState,
                                shuffle,
                                impl.getPeriodPositionUsAfterTimelineChanged(
                                    timeline,
                                    shuffle,
                                    impl.getCurrentWindowIndexInternal(playbackState),
                                    impl.getContentPositionInternal(impl.playbackInfo)
                                )
                            )
                            impl.internalPlayer.handler.obtainMessage(19, MoveMediaItemsMessage(fromIndex, end, newIndex, impl.shuffleOrder)).sendToTarget()
                            impl.updatePlaybackInfo(newState, 0, 1, false, 5, -9223372036854775807L, -1, false)
                        }
                    }
                    // Mirror the move in the local queue
                    val item = queue[fromIndex]
                    // Removing first shifts later items left, so the insert position below counts
                    // in the shortened list.
                    queue.removeAt(fromIndex)
                    // The item lands at the target index, as in the player: from 3 to 1 inserts at
                    // 1, from 1 to 3 at 3.
                    val insertIndex = targetIndex
                    // Clamping to 0..items.size puts a target past the end last, as the player does.
                    queue.add(Math.max(0, Math.min(localPlayer.items.size, insertIndex)), item)
                    // Resolves with null whether or not the player reorder ran.
                    promise.resolve(null)
                }
                // Move mode has no suspension point and completes with Unit.
                Unit
            }
        }
    }
}
