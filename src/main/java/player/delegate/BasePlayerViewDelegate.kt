/*
 * Holds one `target` object whose type the chosen constructor decides, and serves several
 * unrelated roles over it. The roles are player navigation and seeking, React Native view property
 * dispatch to a `BaseViewManager`, a bounded event queue, a string collector, null-checked getters
 * for annotations and a receiver type, and building reflective instantiators. The player methods
 * read state through `PlayerEngine` and pass a scratch `TimelineWindow` kept in `target` to
 * `getWindow`. Every seek path ends in the abstract `seekInternal`. Calls must match the
 * constructor used, because each method casts `target` to the one type it expects.
 */
package player.delegate

import android.view.View
import annotations.AnnotationSet
import annotations.HasAnnotations
import app.bootstrap.CallbackAdapter
import codec.CodecType
import com.facebook.react.bridge.ColorPropConverter
import com.facebook.react.bridge.DynamicFromObject
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.BaseViewManager
import com.facebook.react.uimanager.ViewManagerDelegate
import cues.CueList
import descriptor.TypeDescriptor
import events.PlayerEvent
import instantiation.UnsafeInstantiator
import java.io.ObjectStreamClass
import java.util.ArrayDeque
import java.util.concurrent.atomic.AtomicReference
import jvmutil.ClassUtils
import keys.LookupKey
import keys.LookupValue
import lookup.LookupCallback
import lookup.LookupResult
import model.DescriptorOwner
import receivers.TypedValue
import reflectimpl.ParameterDescriptorRef
import reflection.KClassRef
import source.MediaSourceSpec
import subscription.EventListener
import subscription.EventSubscription
import subscription.EventsHandler
import subscription.ListenerFactory
import subscription.ListenerRequest
import typesystem.ClassifierReference
import util.CharTables

/**
 * The player methods cast `this` to `PlayerEngine`, so a subclass that uses them must also
 * implement that type. A method whose cast of `target` does not fit what the constructor stored
 * throws ClassCastException.
 */
abstract class BasePlayerViewDelegate :
    PlaybackControl,
    LookupCallback,
    TypedValue,
    ListenerFactory,
    ViewManagerDelegate<View>,
    HasAnnotations {
    /**
     * Set once by whichever constructor ran and never reassigned. It holds an AnnotationSet, a
     * view manager, a ClassifierReference, a TypeDescriptor, or one of the containers chosen by
     * the Int constructor.
     */
    @JvmField
    val target: Any?

    constructor(target: Any?) {
        this.target = target
    }

    /**
     * A null set goes to throwAnnotatedNullError(0), which always throws IllegalArgumentException,
     * so the NullPointerException on the next line is never reached.
     */
    constructor(annotations: AnnotationSet?) {
        if (annotations == null) {
            throwAnnotatedNullError(0)
            throw NullPointerException()
        }
        this.target = annotations
    }

    constructor(mViewManager: BaseViewManager<*, *>) {
        this.target = mViewManager
    }

    /**
     * Same pattern as the AnnotationSet constructor: index 0 throws IllegalArgumentException
     * naming the `receiverType` parameter.
     */
    constructor(receiverType: ClassifierReference?) {
        if (receiverType == null) {
            throwReceiverValueNullError(0)
            throw NullPointerException()
        }
        this.target = receiverType
    }

    /**
     * Only the descriptor is kept; `owner` is not stored anywhere.
     */
    constructor(owner: DescriptorOwner, typeDescriptor: TypeDescriptor) {
        this.target = typeDescriptor
    }

    /**
     * `kind` picks the container. 1 gives the string list used by addStringValue and flushStrings,
     * 3 the deque used by enqueueEvent, 6 an AtomicReference and 8 a LinkedHashMap. Any other
     * value, for example 0 or 2, gives the TimelineWindow that the timeline queries fill through
     * getWindow.
     */
    constructor(kind: Int) {
        when (kind) {
            1 -> target = ArrayList<String>()
            3 -> {
                @Suppress("UNUSED_VARIABLE")
                val chars = CharTables.CHARS
                // The initial capacity equals MAX_QUEUE_SIZE, the same cap that enqueueEvent
                // enforces.
                target = ArrayDeque<PlayerEvent>(MAX_QUEUE_SIZE)
            }
            6 -> target = AtomicReference<Any?>()
            8 -> target = LinkedHashMap<Any?, Any?>()
            else -> target = TimelineWindow()
        }
    }

    abstract fun registerObserver(observer: androidx.lifecycle.LifecycleObserver)

    abstract fun unregisterObserver(observer: androidx.lifecycle.LifecycleObserver)

    abstract fun getLifecycle(): androidx.lifecycle.Lifecycle

    /**
     * Cue updates are ignored.
     */
    override fun onCues(cueGroup: CueList) {
    }

    companion object {
        private const val MAX_QUEUE_SIZE = 20
        /**
         * Equals Long.MIN_VALUE + 1. As a position it is passed to seekInternal with no explicit
         * time, and seekByOffset compares the duration against it to skip the upper clamp.
         */
        private const val TIME_UNSET = -9223372036854775807L
        /**
         * Returned by the window-index lookups when there is no neighbouring window.
         */
        private const val INDEX_UNSET = -1

        /**
         * Always throws. Index 0 gives IllegalArgumentException for the `receiverType` argument of
         * `<init>`. Index 1 gives IllegalStateException for method `getType` returning null, and
         * index 2 gives the same for `getOriginal`.
         */
        @JvmStatic
        fun throwReceiverValueNullError(index: Int) {
            val isReturnValue = index == 1 || index == 2
            val format =
                if (!isReturnValue) {
                    "Argument for @NotNull parameter '%s' of %s.%s must not be null"
                } else {
                    "@NotNull method %s.%s must not return null"
                }
            // Three format arguments fill the parameter message and two fill the return-value
            // message, matching the number of %s in each.
            val args = arrayOfNulls<Any>(if (!isReturnValue) 3 else 2)
            if (!isReturnValue) {
                args[0] = "receiverType"
            } else {
                args[0] = "kotlin/reflect/jvm/internal/impl/resolve/scopes/receivers/AbstractReceiverValue"
            }
            if (index != 1) {
                if (index != 2) {
                    args[1] = "kotlin/reflect/jvm/internal/impl/resolve/scopes/receivers/AbstractReceiverValue"
                } else {
                    args[1] = "getOriginal"
                }
            } else {
                args[1] = "getType"
            }
            if (!isReturnValue) {
                args[2] = "<init>"
            }
            val message = String.format(format, *args)
            throw if (!isReturnValue) IllegalArgumentException(message) else IllegalStateException(message)
        }

        /**
         * Same scheme for annotations. Index 0 reports a null `annotations` argument with
         * IllegalArgumentException, and index 1 reports `getAnnotations` returning null with
         * IllegalStateException.
         */
        @JvmStatic
        fun throwAnnotatedNullError(index: Int) {
            val isReturnValue = index == 1
            val format =
                if (!isReturnValue) {
                    "Argument for @NotNull parameter '%s' of %s.%s must not be null"
                } else {
                    "@NotNull method %s.%s must not return null"
                }
            val args = arrayOfNulls<Any>(if (!isReturnValue) 3 else 2)
            if (!isReturnValue) {
                args[0] = "annotations"
            } else {
                args[0] = "kotlin/reflect/jvm/internal/impl/descriptors/annotations/AnnotatedImpl"
            }
            if (!isReturnValue) {
                args[1] = "kotlin/reflect/jvm/internal/impl/descriptors/annotations/AnnotatedImpl"
            } else {
                args[1] = "getAnnotations"
            }
            if (!isReturnValue) {
                args[2] = "<init>"
            }
            val message = String.format(format, *args)
            throw if (!isReturnValue) IllegalArgumentException(message) else IllegalStateException(message)
        }
    }

    /**
     * Tries strategies in order and returns the first that succeeds. First comes the class's own
     * no-arg constructor, wrapped with tag 21. Next is the single constructor whose parameters are
     * all optional, with tag 22. Last is a reflective instantiator wrapped with tag 20. The
     * numeric tags are passed to CallbackAdapter as they stand.
     */
    fun createInstantiator(type: KClassRef): CallbackAdapter {
        val clazz: Class<*> = ClassUtils.javaClassOf(type)
        try {
            // Throws NoSuchMethodException when the class has no no-arg constructor; the empty
            // catch moves on to the next strategy.
            val noArgConstructor = clazz.getDeclaredConstructor()
            // Making a private constructor accessible lets the adapter call it.
            if (!noArgConstructor.isAccessible()) {
                noArgConstructor.setAccessible(true)
            }
            return CallbackAdapter(21, noArgConstructor)
        } catch (e: NoSuchMethodException) {
        }

        // Falls back to the only constructor whose parameters are all optional
        val optionalArgsConstructor =
            type
                .constructorList()
                .filter { candidate ->
                    candidate.parameterList().all { p -> (p as ParameterDescriptorRef).isOptional() }
                }.singleOrNull()
        // singleOrNull yields null when no constructor matches and also when two or more do, so
        // either case skips to the reflective path.
        if (optionalArgsConstructor != null) {
            return CallbackAdapter(22, optionalArgsConstructor)
        }

        val targetClass: Class<*> = ClassUtils.javaClassOf(type)
        val instantiator: Any =
            try {
                // Looks up the non-public static methods getConstructorId and newInstance of
                // ObjectStreamClass by reflection. These exist only on runtimes that provide them,
                // and a lookup failure throws into the catch below.
                val getConstructorId =
                    ObjectStreamClass::class.java.getDeclaredMethod(
                        "getConstructorId",
                        Class::class.java,
                    )
                getConstructorId.setAccessible(true)
                // The id is requested for Any::class.java, not the target class, and is handed to
                // ObjectStreamInstantiator together with newInstance and targetClass.
                val id = getConstructorId.invoke(null, Any::class.java) as Int

                val newInstance =
                    ObjectStreamClass::class.java.getDeclaredMethod(
                        "newInstance",
                        Class::class.java,
                        Int::class.javaPrimitiveType,
                    )
                newInstance.setAccessible(true)

                ObjectStreamInstantiator(id, newInstance, targetClass)
            } catch (e: Throwable) {
                try {
                    val unsafeClass = Class.forName("sun.misc.Unsafe")

                    @Suppress("DiscouragedPrivateApi")
                    val theUnsafe =
                        unsafeClass.getDeclaredField("theUnsafe").apply {
                            isAccessible = true
                        }.get(null)

                    val allocateInstance = unsafeClass.getMethod("allocateInstance", Class::class.java)

                    // The trailing 0 is passed to UnsafeInstantiator as it stands.
                    UnsafeInstantiator(allocateInstance, theUnsafe, targetClass, 0)
                } catch (e1: Throwable) {
                    // When both reflective routes fail, an adapter tagged 23 holding only the
                    // class is used, and it is still wrapped in the tag 20 adapter below.
                    CallbackAdapter(23, targetClass)
                }
            }

        // All three outcomes of the reflective chain are wrapped here with tag 20.
        return CallbackAdapter(20, instantiator)
    }

    /**
     * Returns without seeking when there is no next window. When the next index equals the current
     * one, for example a timeline that wraps back to the same window, it seeks to that window with
     * forceSeek = true. Otherwise it seeks to the target at the default position.
     */
    fun seekToNextWindow(command: Int) {
        getNextWindowIndex().let { targetIndex ->
            if (targetIndex == INDEX_UNSET) return
            if (targetIndex == (this as PlayerEngine).getCurrentWindowIndex()) {
                seekInternal(
                    (this as PlayerEngine).getCurrentWindowIndex(),
                    positionMs = TIME_UNSET,
                    forceSeek = true,
                )
            } else {
                seekInternal(targetIndex, positionMs = TIME_UNSET, forceSeek = false)
            }
        }
    }

    /**
     * Returns INDEX_UNSET for an empty timeline without reading the repeat mode. Otherwise the
     * timeline computes the next index from the current index, the effective repeat mode and the
     * shuffle flag.
     */
    fun getNextWindowIndex(): Int {
        val player = this as PlayerEngine
        val timeline = player.getCurrentTimeline()
        if (timeline.isEmpty()) {
            return INDEX_UNSET
        }
        val windowIndex = player.getCurrentWindowIndex()
        // checkThread is called before each read of player state, as in every method here that
        // reads repeatMode, shuffleEnabled or the increments.
        player.checkThread()
        val repeatMode = player.repeatMode
        // Repeat mode 1 is stepped through as if repeat were off
        val effectiveRepeatMode = if (repeatMode == 1) 0 else repeatMode
        player.checkThread()
        return timeline.getNextWindowIndex(windowIndex, effectiveRepeatMode, player.shuffleEnabled)
    }

    /**
     * Does nothing on an empty timeline or while an ad plays. A seekable, non-live window advances
     * only if a next window exists. Otherwise it advances only within the first 3000 ms and
     * restarts at 0 in all other cases. For example, at 2500 ms with a next window it advances; at
     * 4000 ms it seeks to 0.
     */
    override fun seekToNextOrRestart() {
        val player = this as PlayerEngine
        if (player.getCurrentTimeline().isEmpty() || player.isPlayingAd()) return
        val hasNextWindow = hasNextWindow()
        if (isCurrentWindowSeekable() && !isCurrentWindowLive()) {
            if (hasNextWindow) {
                seekToNextWindow(7)
                return
            }
        } else {
            if (hasNextWindow) {
                val positionMs = player.getCurrentPosition()
                player.checkThread()
                if (positionMs <= 3000L) {
                    seekToNextWindow(7)
                    return
                }
            }
            seekInternal(
                player.getCurrentWindowIndex(),
                positionMs = 0L,
                forceSeek = false,
            )
        }
    }

    /**
     * Returns false on an empty timeline. Otherwise it reports the `live` flag of the current
     * window, read through the shared `target` window with 0L as the third argument.
     */
    fun isCurrentWindowLive(): Boolean =
        (this as PlayerEngine).getCurrentTimeline().let { timeline ->
            !timeline.isEmpty() &&
                timeline
                    .getWindow((this as PlayerEngine).getCurrentWindowIndex(), target as TimelineWindow, 0L)
                    .live
        }

    /**
     * Always passes forceSeek = false.
     */
    override fun seekTo(
        windowIndex: Int,
        positionMs: Long,
    ) = seekInternal(windowIndex, positionMs, false)

    /**
     * Same lookup as isCurrentWindowLive but reports `dynamic`; seekToPreviousWindow uses this
     * together with isCurrentWindowSeekable.
     */
    override fun isCurrentWindowDynamic(): Boolean =
        (this as PlayerEngine).getCurrentTimeline().let { timeline ->
            !timeline.isEmpty() &&
                timeline
                    .getWindow(
                        (this as PlayerEngine).getCurrentWindowIndex(),
                        target as TimelineWindow,
                        0L,
                    ).dynamic
        }

    /**
     * TIME_UNSET asks seekInternal for the window's default position rather than a fixed time.
     */
    override fun seekToDefaultPosition() =
        seekInternal((this as PlayerEngine).getCurrentWindowIndex(), TIME_UNSET, false)

    /**
     * False on an empty timeline; otherwise gives the current window's isSeekable() result.
     */
    fun isCurrentWindowSeekable(): Boolean =
        (this as PlayerEngine).getCurrentTimeline().let { timeline ->
            !timeline.isEmpty() &&
                timeline
                    .getWindow((this as PlayerEngine).getCurrentWindowIndex(), target as TimelineWindow, 0L)
                    .isSeekable()
        }

    /**
     * The request is not inspected; every listener wraps `target` as an EventsHandler with tag 2.
     */
    override fun createEventListener(request: ListenerRequest): EventListener =
        EventSubscription(2, target as EventsHandler)

    /**
     * View commands are accepted and ignored.
     */
    override fun receiveCommand(
        view: View,
        commandName: String,
        args: ReadableArray,
    ) {
    }

    abstract fun createMediaSourceFromMap(
        source: Map<*, *>,
        targetCodecType: CodecType,
        enableDecoderFallback: Boolean,
    ): MediaSourceSpec

    abstract fun createMediaSourceFromReadableMap(
        source: ReadableMap,
        targetCodecType: CodecType,
        enableDecoderFallback: Boolean,
    ): MediaSourceSpec

    /**
     * Always null, whatever key is passed.
     */
    override fun getTrackGroups(trackType: LookupKey?): LookupResult? = null

    /**
     * Once 20 events are queued, further events are dropped without error; offer appends at the
     * tail.
     */
    fun enqueueEvent(event: PlayerEvent) {
        @Suppress("UNCHECKED_CAST")
        val eventQueue = target as ArrayDeque<PlayerEvent>
        if (eventQueue.size < MAX_QUEUE_SIZE) {
            eventQueue.offer(event)
        }
    }

    /**
     * Values that are not String, null included, are skipped. Strings are appended in call order
     * for flushStrings.
     */
    override fun addStringValue(value: Any?) {
        val stringValue = value as? String ?: return
        @Suppress("UNCHECKED_CAST")
        (target as ArrayList<String>).add(stringValue)
    }

    /**
     * Each React prop name maps to the matching BaseViewManager setter, and unknown names fall
     * through to the empty else. A null value takes the default: false for the flag props, 0 for
     * translate, rotation, zIndex and elevation, and 1 for opacity and scale. Radii, outline width
     * and outline offset default to NaN. Numbers must arrive as Double, so an opacity of 0.5
     * becomes 0.5f; another numeric type would fail the cast.
     */
    @Suppress("UNCHECKED_CAST")
    override fun setProperty(
        view: View,
        propName: String,
        value: Any?,
    ) {
        // Valid only when `target` was stored by the BaseViewManager constructor.
        val viewManager = target as BaseViewManager<View, *>
        when (propName) {
            "mixBlendMode" -> viewManager.setMixBlendMode(view, value as String?)
            "onPointerEnterCapture" -> viewManager.setPointerEnterCapture(view, (value as Boolean?) ?: false)
            "translateX" -> viewManager.setTranslateX(view, (value as Double?)?.toFloat() ?: 0.0f)
            "translateY" -> viewManager.setTranslateY(view, (value as Double?)?.toFloat() ?: 0.0f)
            "shadowColor" -> viewManager.setShadowColor(view, ColorPropConverter.getColor(value, view.context, 0))
            "outlineColor" -> viewManager.setOutlineColor(view, value as Int?)
            "outlineStyle" -> viewManager.setOutlineStyle(view, value as String?)
            "outlineWidth" -> viewManager.setOutlineWidth(view, (value as Double?)?.toFloat() ?: Float.NaN)
            "onClick" -> viewManager.setClick(view, (value as Boolean?) ?: false)
            "filter" -> viewManager.setFilter(view, value as ReadableArray?)
            "opacity" -> viewManager.setOpacity(view, (value as Double?)?.toFloat() ?: 1.0f)
            "onPointerOutCapture" -> viewManager.setPointerOutCapture(view, (value as Boolean?) ?: false)
            "borderTopLeftRadius" ->
                viewManager.setBorderTopLeftRadius(view, (value as Double?)?.toFloat() ?: Float.NaN)
            "onClickCapture" -> viewManager.setClickCapture(view, (value as Boolean?) ?: false)
            "onPointerMoveCapture" -> viewManager.setPointerMoveCapture(view, (value as Boolean?) ?: false)
            "screenReaderFocusable" -> viewManager.setScreenReaderFocusable(view, (value as Boolean?) ?: false)
            "scaleX" -> viewManager.setScaleX(view, (value as Double?)?.toFloat() ?: 1.0f)
            "scaleY" -> viewManager.setScaleY(view, (value as Double?)?.toFloat() ?: 1.0f)
            "testID" -> viewManager.setTestId(view, value as String?)
            "transformOrigin" -> viewManager.setTransformOrigin(view, value as ReadableArray?)
            "zIndex" -> viewManager.setZIndex(view, (value as Double?)?.toFloat() ?: 0.0f)
            "onPointerLeaveCapture" -> viewManager.setPointerLeaveCapture(view, (value as Boolean?) ?: false)
            "accessibilityHint" -> viewManager.setAccessibilityHint(view, value as String?)
            "accessibilityRole" -> viewManager.setAccessibilityRole(view, value as String?)
            "renderToHardwareTextureAndroid" ->
                viewManager.setRenderToHardwareTexture(view, (value as Boolean?) ?: false)
            "rotation" -> viewManager.setRotation(view, (value as Double?)?.toFloat() ?: 0.0f)
            "elevation" -> viewManager.setElevation(view, (value as Double?)?.toFloat() ?: 0.0f)
            "role" -> viewManager.setRole(view, value as String?)
            "onPointerEnter" -> viewManager.setPointerEnter(view, (value as Boolean?) ?: false)
            "onPointerLeave" -> viewManager.setPointerLeave(view, (value as Boolean?) ?: false)
            "accessibilityLiveRegion" -> viewManager.setAccessibilityLiveRegion(view, value as String?)
            "onPointerOverCapture" -> viewManager.setPointerOverCapture(view, (value as Boolean?) ?: false)
            "onPointerOut" -> viewManager.setPointerOut(view, (value as Boolean?) ?: false)
            "borderTopRightRadius" ->
                viewManager.setBorderTopRightRadius(view, (value as Double?)?.toFloat() ?: Float.NaN)
            "borderBottomLeftRadius" ->
                viewManager.setBorderBottomLeftRadius(view, (value as Double?)?.toFloat() ?: Float.NaN)
            "borderBottomRightRadius" ->
                viewManager.setBorderBottomRightRadius(view, (value as Double?)?.toFloat() ?: Float.NaN)
            "boxShadow" -> viewManager.setBoxShadow(view, value as ReadableArray?)
            "importantForAccessibility" -> viewManager.setImportantForAccessibility(view, value as String?)
            "transform" -> viewManager.setTransform(view, value as ReadableArray?)
            "accessibilityLabel" -> viewManager.setAccessibilityLabel(view, value as String?)
            "accessibilityState" -> viewManager.setViewState(view, value as ReadableMap?)
            "accessibilityValue" -> viewManager.setAccessibilityValue(view, value as ReadableMap?)
            "onPointerMove" -> viewManager.setPointerMove(view, (value as Boolean?) ?: false)
            "onPointerOver" -> viewManager.setPointerOver(view, (value as Boolean?) ?: false)
            "backgroundColor" ->
                viewManager.setBackgroundColor(view, ColorPropConverter.getColor(value, view.context, 0))
            "borderRadius" -> viewManager.setBorderRadius(view, (value as Double?)?.toFloat() ?: Float.NaN)
            "outlineOffset" -> viewManager.setOutlineOffset(view, (value as Double?)?.toFloat() ?: Float.NaN)
            "accessibilityActions" -> viewManager.setAccessibilityActions(view, value as ReadableArray?)
            "accessibilityCollection" -> viewManager.setAccessibilityCollection(view, value as ReadableMap?)
            "accessibilityLabelledBy" -> viewManager.setAccessibilityLabelledBy(view, DynamicFromObject(value))
            "accessibilityCollectionItem" ->
                viewManager.setAccessibilityCollectionItem(view, value as ReadableMap?)
            "nativeID" -> viewManager.setNativeId(view, value as String?)
            else -> {}
        }
    }

    /**
     * The target is the current position plus the offset. It is clamped to the duration when that
     * is known, then to at least 0. Example: at 8000 ms with offset 10000 and duration 15000,
     * 18000 becomes 15000. At 3000 ms with offset -10000, -7000 becomes 0. When the duration is
     * TIME_UNSET, only the lower clamp applies.
     */
    fun seekByOffset(
        command: Int,
        offsetMs: Long,
    ) {
        (this as PlayerEngine).let { player ->
            val targetPositionMs = player.getCurrentPosition() + offsetMs
            val durationMs = player.getDuration()
            seekInternal(
                player.getCurrentWindowIndex(),
                positionMs =
                    maxOf(
                        if (durationMs != TIME_UNSET) {
                            minOf(
                                targetPositionMs,
                                durationMs,
                            )
                        } else {
                            targetPositionMs
                        },
                        0L,
                    ),
                forceSeek = false,
            )
        }
    }

    /**
     * Every navigation method funnels into this. positionMs may be TIME_UNSET, and forceSeek is
     * true only when the target window equals the current one.
     */
    abstract fun seekInternal(
        windowIndex: Int,
        positionMs: Long,
        forceSeek: Boolean,
    )

    /**
     * Track changes are ignored.
     */
    override fun onTracksChanged(
        trackGroups: LookupKey,
        tracks: LookupValue,
    ) {
    }

    /**
     * Seeks to the given window at its default position without forcing.
     */
    override fun seekToWindow(windowIndex: Int) {
        seekInternal(windowIndex, TIME_UNSET, false)
    }

    /**
     * Counts windows of the current timeline; no thread check is made here.
     */
    override fun getWindowCount(): Int = (this as PlayerEngine).getCurrentTimeline().getWindowCount()

    /**
     * True only when the playback state is 3, playWhenReady is set and the suppression reason is
     * 0; any other combination reports not playing.
     */
    override fun isPlaying(): Boolean =
        (this as PlayerEngine).getPlaybackState() == 3 &&
            (this as PlayerEngine).getPlayWhenReady() &&
            (this as PlayerEngine).getSuppressionReason() == 0

    /**
     * Does nothing on an empty timeline or during an ad. With a previous window, the target is
     * found the same way as in getNextWindowIndex but through getPreviousWindowIndex. Without one,
     * a seekable dynamic window is sought back to its default position, and every other case
     * leaves playback alone.
     */
    override fun seekToPreviousWindow() {
        val player = this as PlayerEngine
        if (player.getCurrentTimeline().isEmpty() || player.isPlayingAd()) return
        if (hasPreviousWindow()) {
            val timeline = player.getCurrentTimeline()
            val targetIndex: Int
            if (timeline.isEmpty()) {
                targetIndex = INDEX_UNSET
            } else {
                val windowIndex = player.getCurrentWindowIndex()
                player.checkThread()
                val repeatMode = player.repeatMode
                val effectiveRepeatMode = if (repeatMode == 1) 0 else repeatMode
                player.checkThread()
                targetIndex =
                    timeline.getPreviousWindowIndex(windowIndex, effectiveRepeatMode, player.shuffleEnabled)
            }
            if (targetIndex != INDEX_UNSET) {
                // As in seekToNextWindow, a target equal to the current window is sought with
                // forceSeek = true.
                if (targetIndex == player.getCurrentWindowIndex()) {
                    seekInternal(
                        player.getCurrentWindowIndex(),
                        positionMs = TIME_UNSET,
                        forceSeek = true,
                    )
                    return
                }
                seekInternal(targetIndex, positionMs = TIME_UNSET, forceSeek = false)
                return
            }
        } else if (isCurrentWindowSeekable() && isCurrentWindowDynamic()) {
            seekInternal(player.getCurrentWindowIndex(), positionMs = TIME_UNSET, forceSeek = false)
        }
    }

    /**
     * True whenever getNextWindowIndex finds a window, including a wrap to the current one.
     */
    fun hasNextWindow(): Boolean = getNextWindowIndex() != INDEX_UNSET

    /**
     * Reads the forward increment after the thread check and seeks by that many milliseconds
     * through the clamping in seekByOffset.
     */
    override fun seekForward() {
        (this as PlayerEngine).let { player ->
            player.checkThread()
            seekByOffset(12, player.forwardIncrementMs)
        }
    }

    /**
     * Mirrors getNextWindowIndex in the backward direction, with the same treatment of repeat mode
     * 1 and the same INDEX_UNSET for an empty timeline.
     */
    fun hasPreviousWindow(): Boolean {
        val player = this as PlayerEngine
        val timeline = player.getCurrentTimeline()
        val previousIndex: Int
        if (timeline.isEmpty()) {
            previousIndex = INDEX_UNSET
        } else {
            val windowIndex = player.getCurrentWindowIndex()
            player.checkThread()
            val repeatMode = player.repeatMode
            val effectiveRepeatMode = if (repeatMode == 1) 0 else repeatMode
            player.checkThread()
            previousIndex = timeline.getPreviousWindowIndex(windowIndex, effectiveRepeatMode, player.shuffleEnabled)
        }
        return previousIndex != INDEX_UNSET
    }

    /**
     * The back increment is negated, so an increment of 5000 gives an offset of -5000, which
     * seekByOffset clamps at 0.
     */
    override fun seekBack() {
        (this as PlayerEngine).let { player ->
            player.checkThread()
            seekByOffset(11, -player.backIncrementMs)
        }
    }

    /**
     * Null on an empty timeline; otherwise the mediaItem of the current window read into the
     * shared `target` window.
     */
    override fun getCurrentMediaItem(): MediaEntry? =
        (this as PlayerEngine).getCurrentTimeline().let { timeline ->
            if (timeline.isEmpty()) {
                null
            } else {
                timeline
                    .getWindow((this as PlayerEngine).getCurrentWindowIndex(), target as TimelineWindow, 0L)
                    .mediaItem
            }
        }

    /**
     * Only clears playWhenReady; the position and the timeline stay as they are.
     */
    override fun pause() {
        (this as PlayerEngine).setPlayWhenReady(false)
    }

    /**
     * Returns the stored ClassifierReference. If it is null, index 1 throws IllegalStateException
     * naming getType.
     */
    override fun getType(): ClassifierReference {
        val receiverType = target as ClassifierReference?
        if (receiverType == null) {
            throwReceiverValueNullError(1)
            throw NullPointerException()
        }
        return receiverType
    }

    /**
     * Returns the stored AnnotationSet. If it is null, index 1 throws IllegalStateException naming
     * getAnnotations.
     */
    override fun getAnnotations(): AnnotationSet {
        val annotations = target as AnnotationSet?
        if (annotations == null) {
            throwAnnotatedNullError(1)
            throw NullPointerException()
        }
        return annotations
    }

    /**
     * The command number is used as a bit index into the available-command flags, after the thread
     * check.
     */
    override fun isCommandAvailable(command: Int): Boolean {
        val player = this as PlayerEngine
        player.checkThread()
        return player.availableCommands.flags.bits.get(command)
    }

    /**
     * Unlike getCurrentMediaItem, there is no empty-timeline check here, so the index goes
     * straight to getWindow.
     */
    override fun getMediaItemAt(windowIndex: Int): MediaEntry? =
        (this as PlayerEngine)
            .getCurrentTimeline()
            .getWindow(windowIndex, target as TimelineWindow, 0L)
            .mediaItem

    /**
     * Passing Int.MAX_VALUE as the end index asks for removal from 0 onward without first counting
     * the items.
     */
    override fun clearMediaItems() = (this as PlayerEngine).removeMediaItems(0, Int.MAX_VALUE)

    /**
     * Only sets playWhenReady; state 3 and suppression reason 0 are still needed before isPlaying
     * reports true.
     */
    override fun play() {
        (this as PlayerEngine).setPlayWhenReady(true)
    }

    abstract fun applyStrings(strings: Array<String>)

    /**
     * Hands a copied array of all collected strings to applyStrings; the list itself is not
     * cleared, so a later flush repeats earlier strings.
     */
    override fun flushStrings() {
        @Suppress("UNCHECKED_CAST")
        applyStrings((target as ArrayList<String>).toTypedArray())
    }
}
