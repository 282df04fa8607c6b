/*
 * Every state change goes through update. update freezes the clock and lets the change collect
 * event flags while listeners hear the individual callbacks. It then flushes one batch and
 * reschedules the end-of-item callback. load and endItem run inside update; load flushes buffering
 * as a batch of its own, then opens the source synchronously. reportedState and reportedPlaying
 * remember what was last sent, so flags 4 and 7 appear only on a real change. Each setItems
 * rebuilds the timeline with a fresh random order.
 */
package player.delegate

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import annotations.AnnotationSet
import codec.CodecType
import com.facebook.react.bridge.ReadableMap
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList
import player.delegate.MediaItem.Companion.TIME_UNSET
import source.MediaSourceSpec
import typesystem.ClassifierReference
import util.EventFlags

/**
 * The app's player. It keeps the playlist as a timeline of windows, the current window and
 * position, play-when-ready, the playback state (1 idle, 2 buffering, 3 ready, 4 ended), repeat
 * (0 off, 1 one, 2 all) and shuffle. It decodes nothing: prepare, and each later move to another
 * item, buffers while it opens the item's source (a file or an http(s) URL) to learn whether it
 * can be read, and the position runs with the clock while playing, up to the item's end, where the
 * player moves on as repeat and shuffle say. Listeners hear each change as it happens, then the
 * batch of what changed (PlaybackEvents). Use it on the thread that created it.
 *
 * The no-arg constructor makes a player. The others give the delegate's other roles their target
 * (kind 1 collected strings, kind 3 the event queue, a view manager or events handler, annotations,
 * a receiver type); the player calls then fail on the target's type.
 */
class PlayerEngine : BasePlayerViewDelegate {
    constructor() : super(0)

    constructor(kind: Int) : super(kind)

    constructor(target: Any?) : super(target)

    constructor(annotations: AnnotationSet?) : super(annotations)

    constructor(receiverType: ClassifierReference?) : super(receiverType)

    /**
     * Captured at construction; checkThread compares against it by identity, so every checked call
     * must come from this thread.
     */
    private val applicationThread = Thread.currentThread()
    /**
     * addIfAbsent keeps each listener only once; copy-on-write lets a callback add listeners while
     * an event loop is iterating.
     */
    private val listeners = CopyOnWriteArrayList<PlaybackListener>()
    /**
     * A plain list: registering the same observer twice keeps two entries, and each unregister
     * removes one. These observers are never added to the lifecycle below.
     */
    private val observers = ArrayList<LifecycleObserver>()
    private val lifecycle = object : Lifecycle() {}
    /**
     * Starts empty, so windowIndex 0 points at no item until addMediaItems.
     */
    private var timeline = Timeline(emptyList(), IntArray(0))
    private var windowIndex = 0

    // The position at positionTimeMs (elapsed realtime); while playing it runs on from there.
    private var positionMs = 0L
    /**
     * Example: positionMs 5000 stamped at 100000, read at 102500 while playing, gives 7500.
     */
    private var positionTimeMs = 0L
    private var playFlag = false
    /**
     * Starts idle, and in this class only prepare leaves idle; a failed load returns here.
     */
    private var state = STATE_IDLE
    private var suppression = 0

    // What the last batch of events told listeners, so the next one sends 4 and 7 for changes.
    private var reportedState = state
    private var reportedPlaying = false

    // Ends the current item when its position reaches the duration while playing.
    private val handler = Handler(Looper.myLooper() ?: Looper.getMainLooper())
    /**
     * Runs endItem inside update, so moving to the next item is batched and the next end is
     * scheduled like any other change.
     */
    private val ending = Runnable { update { flags -> endItem(flags) } }

    var forwardIncrementMs = 15_000L
    var backIncrementMs = 10_000L

    /** The strings flushStrings handed over last. */
    var strings: Array<String> = emptyArray()
        /**
         * Only applyStrings sets it.
         */
        private set

    var repeatMode = 0
        set(value) {
            checkThread()
            // Setting the same mode again sends nothing. A new mode sends flag 8 alone, outside
            // update, so a pending end callback stays scheduled and reads the new mode when it
            // fires.
            if (field != value) {
                field = value
                sendEvents(listOf(8))
            }
        }

    var shuffleEnabled = false
        set(value) {
            checkThread()
            // Toggling doesn't reshuffle: setItems is the only place the random order is built, so
            // this changes only whether that order is followed.
            if (field != value) {
                field = value
                sendEvents(listOf(9))
            }
        }

    /**
     * The commands that can be used now: 1 play/pause, 2 prepare, 4 seek to the default position,
     * 5 seek in the item, 6 previous item, 7 previous, 8 next item, 9 next, 10 seek to an item, 11
     * back, 12 forward, 14 shuffle, 15 repeat, 16 current item, 17 timeline, 20 change items.
     */
    val availableCommands: PlayerCommands
        get() {
            val empty = timeline.isEmpty()
            val seekable = isCurrentWindowSeekable()
            val live = isCurrentWindowLive()
            val hasPrevious = hasPreviousWindow()
            val hasNext = hasNextWindow()
            // These seven are always offered, even with an empty playlist.
            val commands = mutableListOf(1, 2, 14, 15, 16, 17, 20)
            if (!empty) commands += listOf(4, 10)
            if (seekable) commands += listOf(5, 11, 12)
            if (hasPrevious) commands += 6
            // Example: one non-live, seekable item with no previous or next window: 4, 10, 5, 11,
            // 12 and 7 are added, but 6, 8 and 9 are not.
            if (!empty && (hasPrevious || !live || seekable)) commands += 7
            if (hasNext) commands += 8
            if (!empty && (hasNext || (live && isCurrentWindowDynamic()))) commands += 9
            return PlayerCommands(EventFlags(*commands.toIntArray()))
        }

    fun addListener(listener: PlaybackListener) {
        listeners.addIfAbsent(listener)
    }

    fun checkThread() {
        // check throws IllegalStateException with this message, which names both threads.
        check(Thread.currentThread() === applicationThread) {
            "Player is accessed on the wrong thread. Current thread: '${Thread.currentThread().name}', " +
                "expected thread: '${applicationThread.name}'"
        }
    }

    fun getCurrentTimeline(): Timeline = timeline

    fun getCurrentWindowIndex(): Int = windowIndex

    /** This player plays no ads. */
    fun isPlayingAd(): Boolean = false

    override fun getPlayWhenReady(): Boolean = playFlag

    override fun getPlaybackState(): Int = state

    fun getSuppressionReason(): Int = suppression

    /**
     * TIME_UNSET when there is no current item or its duration is unknown.
     */
    fun getDuration(): Long = currentItem()?.durationMs ?: TIME_UNSET

    /** Runs on with the clock while playing, up to the duration when it is known. */
    fun getCurrentPosition(): Long {
        if (!isPlaying()) return positionMs
        val position = positionMs + SystemClock.elapsedRealtime() - positionTimeMs
        val duration = getDuration()
        // Example: a stored 2000 plus 1500 ms elapsed is 3500, cut to 3000 for a 3000 ms item.
        // When not playing, the stored value is returned uncapped.
        return if (duration == TIME_UNSET) position else minOf(position, duration)
    }

    fun setPlayWhenReady(playWhenReady: Boolean) {
        checkThread()
        // An unchanged value is a no-op, so listeners never hear the current flag again.
        if (playFlag == playWhenReady) return
        update { flags ->
            playFlag = playWhenReady
            // Every call through here is reported with reason 1.
            listeners.forEach { it.onPlayFlagChanged(1, playWhenReady) }
            // flush adds 7 too if this starts or stops playback.
            flags += 5
        }
    }

    /** Set while something else holds playback back, such as a transient loss of audio focus. */
    fun setSuppressionReason(reason: Int) {
        checkThread()
        if (suppression == reason) return
        update { flags ->
            suppression = reason
            flags += 6
        }
    }

    /** Leaves the idle state: ready when the current item opens, ended when there is none. */
    fun prepare() {
        checkThread()
        // Only from idle; a buffering, ready or ended player ignores the call.
        if (state != STATE_IDLE) return
        update { flags ->
            if (timeline.isEmpty()) state = STATE_ENDED else load(flags)
        }
    }

    /** Appends items; the first item added to an empty playlist becomes the current one. */
    fun addMediaItems(items: List<MediaItem>) {
        checkThread()
        // An empty list changes nothing and sends nothing.
        if (items.isEmpty()) return
        update { flags ->
            val wasEmpty = timeline.isEmpty()
            // Rebuilding the timeline reshuffles the whole play order, not just the new items.
            setItems(timeline.items + items)
            flags += 0
            // Only an empty playlist changes the current item: the first item at its default
            // position, with transition reason 3.
            if (wasEmpty) {
                windowIndex = 0
                positionMs = defaultPosition(0)
                flags += 1
                transition(3, true)
                // An ended player (prepared with nothing to play) loads the new first item; an
                // idle one waits for prepare.
                if (state == STATE_ENDED) load(flags)
            }
        }
    }

    /**
     * Removes the items from fromIndex up to toIndex (exclusive, cut to the playlist's end). When
     * the current item goes, the first item after the range (or the new last one) becomes current;
     * with none left a prepared player ends.
     */
    fun removeMediaItems(
        fromIndex: Int,
        toIndex: Int,
    ) {
        checkThread()
        // Negative or reversed ranges throw; an oversized toIndex is cut on the next line instead.
        require(fromIndex >= 0 && toIndex >= fromIndex) { "Range $fromIndex to $toIndex" }
        val end = minOf(toIndex, timeline.getWindowCount())
        // Example: with 3 items, removing 5 until 9 gives end 3; since 5 is at least 3, nothing
        // happens.
        if (fromIndex >= end) return
        update { flags ->
            val oldPosition = position()
            val remaining = timeline.items.filterIndexed { index, _ -> index < fromIndex || index >= end }
            setItems(remaining)
            flags += 0
            // Example: current 4, removing 1 until 3: the index drops by 2 to 2, the same item,
            // with no transition.
            if (windowIndex >= end) {
                windowIndex -= end - fromIndex
            } else if (windowIndex >= fromIndex) {
                // Example: 5 items, current 2, removing 1 until 3: the index becomes 1, the item
                // that was at 3. When the tail goes, the last remaining item is chosen, and 0 when
                // nothing is left.
                windowIndex = minOf(fromIndex, maxOf(remaining.size - 1, 0))
                positionMs = if (remaining.isEmpty()) 0L else defaultPosition(windowIndex)
                flags += listOf(1, 11)
                // Reason 4 marks a removal; the new position's item is null when the list is
                // empty.
                listeners.forEach { it.onPositionJump(4, oldPosition, position()) }
                transition(3, true)
                // An idle player only moves its pointer; a prepared one ends or loads the new
                // current item.
                if (state != STATE_IDLE) {
                    if (remaining.isEmpty()) state = STATE_ENDED else load(flags)
                }
            }
        }
    }

    /**
     * Moves to positionMs in the window (TIME_UNSET: its default position). forceSeek repeats the
     * current item, which listeners hear as a repeat transition.
     */
    override fun seekInternal(
        windowIndex: Int,
        positionMs: Long,
        forceSeek: Boolean,
    ) {
        checkThread()
        // On an empty playlist only a negative index throws; any other index returns on the next
        // line, since there is nothing to seek in.
        if (windowIndex < 0 || (!timeline.isEmpty() && windowIndex >= timeline.getWindowCount())) {
            throw IndexOutOfBoundsException("No window $windowIndex in ${timeline.getWindowCount()}")
        }
        if (timeline.isEmpty()) return
        update { flags ->
            val oldPosition = position()
            val itemChanged = windowIndex != this.windowIndex
            this.windowIndex = windowIndex
            // TIME_UNSET picks the window's default position; any other value is used as given,
            // without clamping to the duration.
            this.positionMs = if (positionMs == TIME_UNSET) defaultPosition(windowIndex) else positionMs
            flags += 11
            listeners.forEach { it.onPositionJump(1, oldPosition, position()) }
            if (itemChanged || forceSeek) {
                flags += 1
                // Reason 2 marks a move to another item; forceSeek on the same item reports 0 and
                // skips the metadata callback.
                transition(if (itemChanged) 2 else 0, itemChanged)
            }
            // Reloads when the item changed or to restart an ended player; a seek within a loaded
            // item keeps its state.
            if (state != STATE_IDLE && (itemChanged || state == STATE_ENDED)) load(flags)
        }
    }

    override fun registerObserver(observer: LifecycleObserver) {
        observers.add(observer)
    }

    override fun unregisterObserver(observer: LifecycleObserver) {
        observers.remove(observer)
    }

    override fun getLifecycle(): Lifecycle = lifecycle

    override fun applyStrings(strings: Array<String>) {
        this.strings = strings
    }

    /**
     * Reads uri, and the optional duration (ms), live, title and artist.
     */
    override fun createMediaSourceFromMap(
        source: Map<*, *>,
        targetCodecType: CodecType,
        enableDecoderFallback: Boolean,
    ): MediaSourceSpec =
        MediaSourceSpec(
            MediaItem(
                source["uri"] as String,
                (source["duration"] as Number?)?.toLong() ?: TIME_UNSET,
                source["live"] as Boolean? ?: false,
                ItemMetadata(source["title"] as String?, source["artist"] as String?),
            ),
            targetCodecType,
            enableDecoderFallback,
        )

    /**
     * Converts the bridge map to a HashMap, so both entry points share one parser.
     */
    override fun createMediaSourceFromReadableMap(
        source: ReadableMap,
        targetCodecType: CodecType,
        enableDecoderFallback: Boolean,
    ): MediaSourceSpec = createMediaSourceFromMap(source.toHashMap(), targetCodecType, enableDecoderFallback)

    /**
     * getOrNull gives null for an out-of-range index, such as 0 on an empty list, instead of
     * throwing.
     */
    private fun currentItem(): MediaItem? = timeline.items.getOrNull(windowIndex)

    private fun position() = PlaybackPosition(currentItem())

    /**
     * A new TimelineWindow is filled on each call, so no window object is shared between reads.
     */
    private fun defaultPosition(windowIndex: Int) = timeline.getWindow(windowIndex, TimelineWindow(), 0L).defaultPositionMs

    private fun setItems(items: List<MediaItem>) {
        // The random permutation of indices goes to the timeline with the items and is built again
        // on every change.
        timeline = Timeline(items, items.indices.shuffled().toIntArray())
    }

    /**
     * Stops the clock at the current position, runs change, sends the flags it collected, then
     * schedules the end of the item when it plays with a known duration.
     */
    private inline fun update(change: (MutableList<Int>) -> Unit) {
        // Freezing the position first makes positionMs exact before change reads or moves it;
        // restamping positionTimeMs restarts the clock from now.
        positionMs = getCurrentPosition()
        positionTimeMs = SystemClock.elapsedRealtime()
        val flags = mutableListOf<Int>()
        change(flags)
        // Flushing after change puts every collected flag in one batch.
        flush(flags)
        handler.removeCallbacks(ending)
        val duration = getDuration()
        // Example: a 30000 ms item at 12000 posts the end in 18000 ms. A paused player or an
        // unknown duration leaves nothing scheduled.
        if (isPlaying() && duration != TIME_UNSET) handler.postDelayed(ending, maxOf(duration - positionMs, 0L))
    }

    /** Sends the flags collected so far, with 4 when the playback state moved and 7 when is-playing did. */
    private fun flush(flags: MutableList<Int>) {
        if (state != reportedState) flags += 4
        if (isPlaying() != reportedPlaying) flags += 7
        reportedState = state
        reportedPlaying = isPlaying()
        // An update that changed nothing visible sends no batch.
        if (flags.isNotEmpty()) sendEvents(flags)
        // Clearing lets load flush in the middle of an update without those flags being sent again
        // by the final flush.
        flags.clear()
    }

    /**
     * At the end of the item: repeat one (or repeat all over one item) replays it, else the next
     * window in play order starts at 0; after the last one with repeat off the player ends.
     */
    private fun endItem(flags: MutableList<Int>) {
        val next = timeline.getNextWindowIndex(windowIndex, repeatMode, shuffleEnabled)
        // A negative index means there is no next window: the state becomes ended, and the
        // position stays at the item's end.
        if (next < 0) {
            state = STATE_ENDED
            return
        }
        val oldPosition = position()
        // With repeat one, next equals the current index: reason 0, no reload, the position goes
        // back to 0 and the item keeps playing.
        val itemChanged = next != windowIndex
        windowIndex = next
        positionMs = 0L
        flags += listOf(11, 1)
        listeners.forEach { it.onPositionJump(0, oldPosition, position()) }
        transition(if (itemChanged) 1 else 0, itemChanged)
        if (itemChanged) load(flags)
    }

    /**
     * Listeners all share the one PlaybackEvents built for this call.
     */
    private fun sendEvents(flags: List<Int>) {
        val events = PlaybackEvents(EventFlags(*flags.toIntArray()))
        listeners.forEach { it.onPlayerEvents(this, events) }
    }

    private fun transition(
        reason: Int,
        itemChanged: Boolean,
    ) {
        val item = currentItem()
        listeners.forEach { it.onItemTransition(item, reason) }
        // Metadata is re-sent only on a real item change, and never for a null item.
        if (itemChanged && item != null) listeners.forEach { it.onMetadataChanged(item.metadata) }
    }

    /**
     * Buffers while it opens the current item's source (sent as a change of its own): ready when
     * it can be read, else idle with the error.
     */
    private fun load(flags: MutableList<Int>) {
        // Buffering is set and flushed before the blocking open, so listeners see it as a batch of
        // its own ahead of ready or the error.
        state = STATE_BUFFERING
        flush(flags)
        // open runs synchronously on the calling thread, so the update waits for the file or
        // network check, up to the timeouts.
        val error = open(timeline.items[windowIndex].uri)
        if (error == null) {
            // The enclosing update's final flush reports ready.
            state = STATE_READY
            return
        }
        // Failure drops back to idle, so prepare must be called again; flag 10 and onError carry
        // the error.
        state = STATE_IDLE
        flags += 10
        listeners.forEach { it.onError(error) }
    }

    private fun open(uri: String): PlayerError? {
        val scheme = Uri.parse(uri).scheme
        // A URI without a scheme counts as a local path, like a file URI.
        val local = scheme == null || scheme == "file"
        try {
            if (local) {
                // Opening and closing at once only shows that the file can be opened; nothing is
                // read.
                FileInputStream(Uri.parse(uri).path).close()
            } else if (scheme == "http" || scheme == "https") {
                val connection = URL(uri).openConnection() as HttpURLConnection
                connection.connectTimeout = TIMEOUT_MS
                connection.readTimeout = TIMEOUT_MS
                try {
                    // Reading responseCode sends the request; connecting and reading each time out
                    // after TIMEOUT_MS.
                    val code = connection.responseCode
                    // Any status outside 200..299 counts as unreadable.
                    if (code !in 200..299) return PlayerError("Response code: $code", null, 2004)
                } finally {
                    // disconnect runs on both paths, including the early return.
                    connection.disconnect()
                }
            } else {
                return PlayerError("Unsupported scheme: $scheme", null, 2000)
            }
            return null
        } catch (e: FileNotFoundException) {
            return PlayerError(e.message, e, 2005)
        } catch (e: SocketTimeoutException) {
            return PlayerError(e.message, e, 2002)
        } catch (e: IOException) {
            return PlayerError(e.message, e, if (local) 2000 else 2001)
        }
    }

    companion object {
        /**
         * These match the 1 to 4 documented on Playback.getPlaybackState.
         */
        const val STATE_IDLE = 1
        const val STATE_BUFFERING = 2
        const val STATE_READY = 3
        const val STATE_ENDED = 4
        /**
         * Milliseconds, used for both the connect and the read timeout.
         */
        private const val TIMEOUT_MS = 8000
    }
}
