/*
 * Adapts single-purpose callbacks by holding one target object and a kind code. Each interface
 * method casts target to the type it needs, and dispatch, produce, get and invoke also branch on
 * kind. The secondary constructors take event details but keep only a target and either fix or
 * pass through the kind, so the constructor chosen decides which dispatch branch runs. A target or
 * listener of the wrong type shows up as a ClassCastException at call time. The methods change
 * only the listener, view or frame-timing objects passed in or held as target.
 */
package app.bootstrap

import player.delegate.ClientContext
import player.delegate.Component
import player.delegate.Holder
import player.delegate.PlaybackError
import player.delegate.PlayerCore
import player.delegate.PlayerInfo
import player.delegate.PlayerListener

import playback.PlaybackData
import playback.PlaybackFailure

import mediautil.Hook
import mediautil.Logging
import mediautil.MathUtil

import viewcompat.InsetsListener
import viewcompat.LegacyPayloadBuilder
import viewcompat.PayloadBuilder
import viewcompat.ViewSupport
import viewcompat.WindowInsetsWrapper

import packages.EntryScorer
import packages.PackageEntry
import packages.PackageNames

import android.content.ClipData
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.Display
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.SpecialEffectsController.Operation

import caching.UriKey
import callbacks.CallbackHook
import common.Check
import common.Mapping
import content.ContentWrapper
import core.NoResult
import creation.Creator
import decoding.DecoderCounts
import events.Action
import extract.PositionMap
import extract.StreamInfo
import generation.Generator
import inputcontent.InputContent
import loading.LoadInfo
import loading.LoadRequest
import metadata.MetadataItem
import player.stats.EventInfo
import player.stats.StatsCollector
import registry.Lookup
import render.RenderResult
import render.RenderSource
import screens.ScreenHook
import tracks.TrackData
import video.FrameTiming
import widgets.EditField

import expo.modules.kotlin.jni.JNIFunctionBody

import java.io.IOException
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException

class CallbackAdapter : Lookup, Check, Hook, PositionMap, InsetsListener, Mapping, EntryScorer, Creator, CallbackHook,
    ScreenHook, JNIFunctionBody {
    /**
     * Chooses the branch in dispatch, produce, get and invoke; the other methods ignore it.
     */
    val kind: Int
    /**
     * Its expected type depends on which method is called, e.g. StreamInfo for positionFor and
     * FrameTiming for updateRefreshRate.
     */
    val target: Any?

    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }

    /**
     * Only request is kept and kind is fixed at 8, so dispatch later copies request.data into the
     * collector's lastLoad; the other arguments are dropped.
     */
    constructor(eventInfo: EventInfo, loadInfo: LoadInfo, request: LoadRequest, error: IOException, wasCanceled: Boolean) {
        this.kind = 8
        this.target = request
    }

    constructor(eventInfo: EventInfo, target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * The time argument is discarded; kind 11 has no branch of its own in dispatch and lands in
     * the else case.
     */
    constructor(eventInfo: EventInfo, target: Any?, time: Long) {
        this.kind = 11
        this.target = target
    }

    /**
     * Converts microseconds into the extractor's units: with timeUs 2,500,000 and unitsPerSecond
     * 1,000 the product divided by 1,000,000 is 2,500, which is then passed to constrain with
     * bounds 0 and unitCount - 1.
     */
    override fun positionFor(timeUs: Long): Long =
        (target as StreamInfo).let { extractor ->
            MathUtil.constrain(timeUs * extractor.unitsPerSecond / 1_000_000L, 0L, extractor.unitCount - 1L)
        }

    override fun transform(input: Any?): Any? {
        // The cast only checks that target is a RenderSource; input passes through unchanged apart
        // from its own cast.
        target as RenderSource
        return input as RenderResult?
    }

    /**
     * Returns 1 only when the entry's package name equals either the context's name or the name
     * PackageNames derives from it, and entry.matches(context, false) is true; every other case
     * scores 0.
     */
    override fun score(candidate: Any?): Int {
        val context = target as ClientContext
        val entry = candidate as PackageEntry
        val name: String = entry.packageName
        if (name != context.packageName && name != PackageNames.of(context)) {
            return 0
        }
        return if (entry.matches(context, false)) 1 else 0
    }

    override fun create(): Any? {
        // Always throws and names the held class in the message, so any Creator built this way
        // signals that the class cannot be allocated.
        throw IllegalArgumentException("Cannot allocate ${target as Class<*>?}")
    }

    /**
     * Kinds 2 to 6 expect a PlayerListener; kinds 8 to 10 and the else case expect a
     * StatsCollector. Kind 7 and any other unmatched kind only cast the listener.
     */
    override fun dispatch(listener: Any?) {
        when (kind) {
            2 -> {
                (listener as PlayerListener).onInfo(target as PlayerInfo?)
            }
            3 -> {
                (listener as PlayerListener).onPlaybackData(target as PlaybackData?)
            }
            4 -> {
                (listener as PlayerListener).onMetadata(target as MetadataItem?)
            }
            5 -> {
                val core = target as PlayerCore
                (listener as PlayerListener).onInfo(core.host.info)
            }
            6 -> {
                (listener as PlayerListener).onTrackData(target as TrackData?)
            }
            8 -> {
                val request = target as LoadRequest?
                val collector = listener as StatsCollector
                // Because of the !!, a null request throws NullPointerException before the
                // collector is touched.
                collector.lastLoad = request!!.data
            }
            9 -> {
                (listener as StatsCollector).lastError = target as PlaybackError?
            }
            10 -> {
                val counts = target as DecoderCounts?
                val collector = listener as StatsCollector
                // Totals build up across calls, so each DecoderCounts adds to the earlier values
                // rather than replacing them; a null target throws at the !!.
                collector.totalDropped += counts!!.dropped
                collector.totalSkipped += counts.skipped
            }
            else -> {
                listener as StatsCollector
            }
        }
    }

    @Throws(
        PlaybackFailure::class,
        CloneNotSupportedException::class,
        IllegalAccessException::class,
        InstantiationException::class,
        InvocationTargetException::class,
    )
    /**
     * Kind 20 delegates to another Creator, kind 21 calls a no-argument constructor by reflection,
     * and every other kind takes the next value from a Generator.
     */
    fun produce(): Any? {
        when (kind) {
            20 -> return (target as Creator).create()
            21 -> return (target as Constructor<*>).newInstance()
            else -> return (target as Generator).next()
        }
    }

    fun commitContent(inputContentInfo: ContentWrapper, flags: Int, opts: Bundle?): Boolean {
        val field = target as EditField?
        val sdkInt = Build.VERSION.SDK_INT
        var extras = opts
        // Bit 1 of flags asks for a permission request, which is honoured only on N_MR1 and newer;
        // if the request fails, the content is rejected with false.
        if (sdkInt >= Build.VERSION_CODES.N_MR1 && (flags and 1) != 0) {
            try {
                (inputContentInfo.inner as InputContent).requestPermission()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return false
            }
            val parcelable = (inputContentInfo.inner as InputContent).unwrap() as Parcelable?
            extras = if (extras == null) Bundle() else Bundle(extras)
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable)
        }
        val content = inputContentInfo.inner as InputContent
        val data = ClipData(content.description(), ClipData.Item(content.contentUri()))
        val builder: PayloadBuilder
        // On S and newer the ContentWrapper builder is used; older versions fill the legacy
        // builder's fields directly. Both paths use source 2.
        if (sdkInt >= Build.VERSION_CODES.S) {
            builder = ContentWrapper(data, 2)
        } else {
            val legacy = LegacyPayloadBuilder()
            builder = legacy
            legacy.clip = data
            legacy.source = 2
        }
        builder.setLinkUri(content.linkUri())
        builder.setExtras(extras)
        // Returns true only when receiveContent returns null for the built payload; a failed
        // permission request has already returned false above.
        return ViewSupport.receiveContent(field, builder.build()) == null
    }

    fun updateRefreshRate(display: Display?) {
        (target as FrameTiming).let { frameReleaseHelper ->
            if (display != null) {
                // At 60 Hz the period is 1E09 / 60, truncated to 16,666,666 ns, and the offset is
                // 80 percent of that, 13,333,332 ns.
                frameReleaseHelper.framePeriodNs = (1E09 / display.refreshRate).toLong()
                frameReleaseHelper.frameOffsetNs = frameReleaseHelper.framePeriodNs * 80L / 100L
            } else {
                Logging.warn("VideoFrameReleaseHelper", "Unable to query display refresh rate")
                // Without a display, both fields get the same fixed value in place of a measured
                // period.
                frameReleaseHelper.framePeriodNs = -9223372036854775807L
                frameReleaseHelper.frameOffsetNs = -9223372036854775807L
            }
        }
    }

    override fun get(): Any? {
        when (kind) {
            // Kind 1 returns target itself; every other kind reads the value a Holder stores at
            // the moment of the call.
            1 -> return target as Component?
            else -> return (target as Holder).value
        }
    }

    override fun invoke(args: Array<Any?>): Any? {
        when (kind) {
            // Kind 27 runs the Action for its side effect and returns the shared
            // NoResult.instance; every branch ignores the args array.
            27 -> {
                (target as Action).invoke()
                return NoResult.instance
            }
            else -> return target as String?
        }
    }

    override fun handleInsets(v: View, insets: WindowInsetsWrapper): WindowInsetsWrapper {
        val bar = target as View
        // Only the top inset is read, and the insets are returned unchanged, so this listener does
        // not consume them.
        val insetsCompat = insets.impl.insetsOf(129)
        // Match the view's height to the top inset.
        val layoutParams = bar.layoutParams as ViewGroup.LayoutParams
        layoutParams.height = insetsCompat.top
        // Reassigning layoutParams, rather than only changing height, is what makes the view lay
        // itself out again at the new height.
        bar.layoutParams = layoutParams
        return insets
    }

    override fun onCancel() {
        (target as Operation).cancel()
    }

    override fun apply(key: Any?): Boolean {
        // True when the UriKey reports that it contains the held Uri; a non-Uri target or a
        // non-UriKey key throws ClassCastException.
        val uri = target as Uri
        return (key as UriKey).containsUri(uri)
    }
}
