/*
 * Acts as a switch-based factory: invoke() reads the kind fixed at construction and builds or
 * fetches one value for that kind, so one class serves many unrelated suppliers. Most branches
 * build a new object on each call, while kinds 0 and 10 return a shared instance and kind 17 wraps
 * one. Kinds 3, 6 and 16 use reflection and fall back to null, a failure marker or an empty list
 * when it fails. Kinds 11 and 15 always throw. No state is kept between calls beyond kind.
 */
package app.bootstrap

import app.factory.EmptyHolder
import app.factory.EmptyListHolder
import app.factory.ListSorting
import app.factory.PairMaps
import app.factory.SinglePairMaps

import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import android.view.inputmethod.InputMethodManager

import androidx.activity.ImmLeaksCleaner.Cleaner

import base.BaseValue

import com.facebook.react.bridge.ModuleSpec
import com.facebook.react.bridge.UiThreadUtil

import defaults.DefaultOptions

import expo.modules.core.interfaces.Package
import expo.modules.kotlin.ModulesProvider

import functional.ValueFactory

import gesture.GestureProvider

import modules.ModulesListing

import pools.SizedPool

import randomness.RandomSource

import reactpackages.ViewManagerProvider

import settings.DefaultSettings

import sorting.KindComparator

import java.util.regex.Pattern

import kotlin.Pair

import wrapping.Wrapper

/**
 * kind selects the branch in invoke(); any value not matched by 0 to 17 falls to the last branch
 * and yields a pattern matching a hyphen, slash or space.
 */
class BootstrapProvider(val kind: Int) : ValueFactory {

    /**
     * Both arguments are ignored, so an instance built this way always behaves as kind 0 and
     * returns EmptyHolder.instance.
     */
    constructor(source: StartupSource, stage: StartupStage) : this(0)

    /**
     * Nothing is cached, so repeated calls on one instance repeat the work; for kind 9 every call
     * starts another thread.
     */
    override fun invoke(): Any? {
        when (kind) {
            0 -> return EmptyHolder.instance
            1 -> return SizedPool(12)
            // Builds a map with a single entry: the string key maps to a view manager spec built
            // over ViewManagerProvider(26).
            2 -> return SinglePairMaps.fromPair(Pair("DebuggingOverlay", ModuleSpec.viewManagerSpec(ViewManagerProvider(26))))
            3 -> {
                // Stays null unless both the reflective construction and the cast succeed, so
                // callers of kind 3 must handle a null result.
                var provider: ModulesProvider? = null
                try {
                    // Any Exception here is logged and swallowed rather than propagated, including
                    // a ClassCastException from the cast below.
                    val instance: Any = ModulesListing::class.java.getConstructor().newInstance()
                    provider = instance as ModulesProvider
                } catch (e: Exception) {
                    Log.e("ExpoModulesHelper", "Couldn't get expo modules list.", e)
                }
                return provider
            }
            // The integer keys 66 and 23 both map to "Enter"; no key occurs twice, so no later
            // pair overwrites an earlier one.
            4 -> return PairMaps.fromPairs(
                Pair(29, "KeyA"), Pair(30, "KeyB"), Pair(31, "KeyC"),
                Pair(32, "KeyD"), Pair(33, "KeyE"), Pair(34, "KeyF"),
                Pair(35, "KeyG"), Pair(36, "KeyH"), Pair(37, "KeyI"),
                Pair(38, "KeyJ"), Pair(39, "KeyK"), Pair(40, "KeyL"),
                Pair(41, "KeyM"), Pair(42, "KeyN"), Pair(43, "KeyO"),
                Pair(44, "KeyP"), Pair(45, "KeyQ"), Pair(46, "KeyR"),
                Pair(47, "KeyS"), Pair(48, "KeyT"), Pair(49, "KeyU"),
                Pair(50, "KeyV"), Pair(51, "KeyW"), Pair(52, "KeyX"),
                Pair(53, "KeyY"), Pair(54, "KeyZ"),
                Pair(7, "Digit0"), Pair(8, "Digit1"), Pair(9, "Digit2"),
                Pair(10, "Digit3"), Pair(11, "Digit4"), Pair(12, "Digit5"),
                Pair(13, "Digit6"), Pair(14, "Digit7"), Pair(15, "Digit8"),
                Pair(16, "Digit9"),
                Pair(66, "Enter"), Pair(62, "Space"), Pair(61, "Tab"),
                Pair(67, "Backspace"), Pair(111, "Escape"),
                Pair(59, "ShiftLeft"), Pair(60, "ShiftRight"),
                Pair(113, "ControlLeft"), Pair(114, "ControlRight"),
                Pair(57, "AltLeft"), Pair(58, "AltRight"),
                Pair(117, "MetaLeft"), Pair(118, "MetaRight"),
                Pair(19, "ArrowUp"), Pair(20, "ArrowDown"),
                Pair(21, "ArrowLeft"), Pair(22, "ArrowRight"),
                Pair(23, "Enter"),
            )
            // Unlike kind 4, left and right variants share one name here: 59 and 60 both give
            // "Shift", and 62 gives a single space character.
            5 -> return PairMaps.fromPairs(
                Pair(66, "Enter"), Pair(23, "Enter"), Pair(62, " "),
                Pair(61, "Tab"), Pair(67, "Backspace"), Pair(111, "Escape"),
                Pair(59, "Shift"), Pair(60, "Shift"),
                Pair(113, "Control"), Pair(114, "Control"),
                Pair(57, "Alt"), Pair(58, "Alt"),
                Pair(117, "Meta"), Pair(118, "Meta"),
                Pair(19, "ArrowUp"), Pair(20, "ArrowDown"),
                Pair(21, "ArrowLeft"), Pair(22, "ArrowRight"),
            )
            6 -> {
                // Only usable when all the reflected InputMethodManager fields exist.
                val cleaner = try {
                    // Only NoSuchFieldException selects the Cleaner.FAILED_INITIALIZATION fallback; any
                    // other reflection exception escapes invoke().
                    InputMethodManager::class.java.getDeclaredField("mServedView").isAccessible = true
                    InputMethodManager::class.java.getDeclaredField("mNextServedView").isAccessible = true
                    InputMethodManager::class.java.getDeclaredField("mH").isAccessible = true
                    // Reached only when all three getDeclaredField lookups succeed; a missing
                    // field at any step skips the remaining lookups.
                    Cleaner()
                } catch (e: NoSuchFieldException) {
                    Cleaner.FAILED_INITIALIZATION
                }
                return cleaner
            }
            7 -> return UiThreadUtil.getUiThreadHandler()
            // nextInt(2147418112) yields 0 to 2147418111, so adding 65536 gives a value from 65536
            // up to 2147483647 without overflowing Int.
            8 -> return RandomSource.shared.generator().nextInt(2147418112) + 65536
            9 -> {
                val handlerThread = HandlerThread("FrescoAnimationWorker")
                // start() must come before reading looper, because a HandlerThread prepares its
                // looper only once the thread is running.
                handlerThread.start()
                return Handler(handlerThread.looper)
            }
            10 -> return EmptyHolder.instance
            // Kinds 11 and 15 never return a value; any caller asking for them gets an
            // IllegalStateException.
            11 -> throw IllegalStateException("CT type can't be obtain as KType")
            12 -> return DefaultOptions()
            // Two-entry map keyed by view names; each value is a view manager spec built over
            // GestureProvider with a different integer argument.
            13 -> return PairMaps.fromPairs(
                Pair("RNGestureHandlerRootView", ModuleSpec.viewManagerSpec(GestureProvider(25))),
                Pair("RNGestureHandlerButton", ModuleSpec.viewManagerSpec(GestureProvider(26))),
            )
            14 -> return DefaultSettings()
            15 -> throw IllegalStateException("Star projection doesn't have type")
            16 -> {
                val list: Any? = try {
                    // Called with a null receiver, so the method must be static; a missing method,
                    // or any exception it throws, is caught below.
                    val packages = ModulesListing::class.java.getMethod("getPackageList").invoke(null)
                    @Suppress("UNCHECKED_CAST")
                    ListSorting.sortWith(packages as List<Package>, KindComparator(8))
                } catch (e: Exception) {
                    Log.e("ExpoModulesPackage", "Couldn't get expo package list.", e)
                    // On any failure the caller gets the shared empty-list instance rather than
                    // null, unlike kind 3.
                    EmptyListHolder.instance
                }
                return list
            }
            // Wraps the shared BaseValue.instance rather than creating a new base value.
            17 -> return Wrapper.wrap(BaseValue.instance)
            else -> return Pattern.compile("[-/ ]")
        }
    }
}
