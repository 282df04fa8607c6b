/*
 * Exercises SwitchSupplier, which takes an integer tag and an argument and, when invoked, returns
 * a value chosen by the tag. Each test feeds a tag the argument it expects and checks the result
 * or a side effect. All tests share the MainApplication that Robolectric builds, so the React
 * host, the Expo app context and its module registry are the ones the application set up itself.
 * Tags 12, 4 and 3 lead from the application to the host and on to the app context. Tag 5 builds
 * module objects, 7 restores a saved bundle, 9 makes event emitters, 13 looks up activities, and
 * the rest are small conversions.
 */
package app.factory

import android.app.Activity
import android.content.ContextWrapper
import android.os.Bundle
import android.os.Parcel
import android.support.v4.media.session.PreferenceHolder
import android.util.Base64
import basepackage.BasePackage
import com.facebook.react.modules.appearance.AppearanceModule
import com.facebook.react.runtime.ReactHostImpl
import com.horcrux.svg.SvgPackage
import com.yiyutingyin.local.MainApplication
import corepackage.CorePackage
import delegates.ModuleDelegateHolder
import emitters.KModuleEventEmitterWrapper
import events.EventEmitterModule
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.ExpoBridgeModule
import expo.modules.kotlin.jni.JavaScriptModuleObject
import expo.modules.kotlin.jni.JavaScriptTypedArray
import expohost.HostHandlerListener
import expohost.HostPackage
import extrapackage.ExtraPackage
import holders.ReactNativeHolder
import holders.ReactNativeHolderSource
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.lang.ref.WeakReference
import java.nio.ByteBuffer
import modules.ModulesListing
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import packagelist.SharedValue
import paths.TePaths
import resolution.ActivityLookupRequest
import sqlite.SqliteModule
import variantpackage.VariantPackage

@RunWith(RobolectricTestRunner::class)
class SwitchSupplierTest {
  private val app = RuntimeEnvironment.getApplication() as MainApplication

  /**
   * A new SwitchSupplier is built for every call, so any state that survives between calls lives
   * in the argument or the app, as the repeated reads below show.
   */
  private fun run(tag: Int, arg: Any?) = SwitchSupplier(tag, arg).invoke()

  /**
   * getValue throws NoSuchElementException for a name the registry lacks, so a misspelt module
   * name fails the test at lookup.
   */
  private fun holder(name: String) = app.appContext.registry.holders.getValue(name)

  @Test
  fun startBuildsTheReactHostOnceAndReachesTheExpoAppContextThroughIt() {
    val host = app.reactHost as ReactHostImpl
    // Given the application, tag 12 must hand back the very host the application already exposes,
    // so starting it does not build a second one.
    assertSame(host, run(12, app))
    // Package order is compared exactly, including VariantPackage appearing twice, so reordering
    // or deduplicating the package list breaks this check.
    assertEquals(
      listOf(CorePackage::class, VariantPackage::class, HostPackage::class, ExtraPackage::class, VariantPackage::class, SvgPackage::class, BasePackage::class),
      host.hostManager.packages.map { it::class },
    )
    assertEquals(listOf("DefaultComponentsRegistry"), host.componentFactory.registries)
    assertTrue(host.hostListeners.single() is HostHandlerListener)
    // Tag 4 goes from the bridge module in the host's current React context to the Expo app
    // context. Tag 3 wraps a registered module in a ModuleDelegateHolder bound to that same
    // context.
    assertSame(app.appContext, run(4, host.currentReactContext.getNativeModule(ExpoBridgeModule::class.java)))
    assertSame(app.appContext, (run(3, holder("ExpoSQLite").module) as ModuleDelegateHolder).appContext)
  }

  @Test
  fun moduleJavaScriptObjectCarriesItsFunctionsAndConstants() {
    val sqlite = holder("ExpoSQLite")
    // Building the object also flags the holder as initialized, which the next line checks.
    val sqliteObject = run(5, sqlite) as JavaScriptModuleObject
    assertTrue(sqlite.jsObjectInitialized)
    assertEquals("ExpoSQLite", sqliteObject.name)
    assertEquals(sqlite.constant("defaultDatabaseDirectory"), sqliteObject.getProperty("defaultDatabaseDirectory"))
    val download = holder("YiyuDownloadManager")
    val downloadObject = run(5, download) as JavaScriptModuleObject
    // The JavaScript object exposes exactly the functions of the module definition, and calling
    // one through it gives what a direct synchronous call on the holder gives.
    assertEquals(download.definition.functions.keys, downloadObject.functionNames)
    assertEquals(download.callSync("getNetworkType", emptyList()), downloadObject.call("getNetworkType"))
  }

  @Test
  fun savedBundleIsRestoredOnceBeforeItExpires() {
    val store = PreferenceHolder(app, "saved")
    // Stores the bundle as a marshalled Parcel, Base64 encoded, under "bundle", with an absolute
    // expiry in milliseconds under "expire". It uses commit so the write is done before the next
    // read.
    fun save(expire: Long) {
      val parcel = Parcel.obtain()
      parcel.writeBundle(Bundle().apply { putString("track", "dawn") })
      store.prefs.edit().putString("bundle", Base64.encodeToString(parcel.marshall(), 0)).putLong("expire", expire).commit()
      parcel.recycle()
    }
    save(System.currentTimeMillis() + 60_000)
    // The first read returns the saved bundle and consumes it, so a second read finds nothing and
    // yields an empty Bundle rather than null.
    assertEquals("dawn", (run(7, store) as Bundle).getString("track"))
    assertTrue((run(7, store) as Bundle).isEmpty)
    // An expiry one millisecond in the past is refused, and that read also clears every stored
    // preference, as the last line checks.
    save(System.currentTimeMillis() - 1)
    assertTrue((run(7, store) as Bundle).isEmpty)
    assertTrue(store.prefs.all.isEmpty())
  }

  @Test
  fun eventEmitterOnlyForRegisteredModules() {
    val sqlite = holder("ExpoSQLite")
    // Given a registered module, tag 9 returns a wrapper that ties together its holder, the legacy
    // EventEmitterModule and a weak reference to the current React context.
    val emitter = run(9, sqlite.module) as KModuleEventEmitterWrapper
    assertSame(sqlite, emitter.holder)
    assertSame(app.appContext.legacyModules.registry.get(EventEmitterModule::class.java), emitter.emitter)
    assertSame(app.reactHost.currentReactContext, (emitter.reference as WeakReference<*>).get())
    // A module built outside the registry shares the app context but is not a registered instance.
    // It is rejected with a message listing the registered module names in registry order.
    val stray = SqliteModule().apply { appContext = app.appContext }
    val error = assertThrows(IllegalArgumentException::class.java) { run(9, stray) }
    assertTrue(error.message!!.endsWith("Available modules: [YiyuDownloadManager, YiyuLocalMediaScanner, ExpoSQLite]."))
    // An app context without the adapter package has no legacy emitter.
    assertNull(run(9, AppContext(app, ModulesListing()).registry.holders.getValue("ExpoSQLite").module))
  }

  @Test
  fun gestureLookupFallsBackToTheActivityTheContextWraps() {
    val activity = Robolectric.buildActivity(Activity::class.java).get()
    val wrapped = ContextWrapper(activity)
    // Tag 13 uses the callback's result when it is not null. A null result or a missing callback
    // falls back to unwrapping the ContextWrapper to its Activity, and the application, which
    // wraps no activity, gives null.
    assertEquals("found", run(13, ActivityLookupRequest({ "found" }, wrapped)))
    assertSame(activity, run(13, ActivityLookupRequest({ null }, wrapped)))
    assertSame(activity, run(13, ActivityLookupRequest(null, wrapped)))
    assertNull(run(13, ActivityLookupRequest(null, app)))
  }

  @Test
  fun smallSuppliers() {
    // Tags 0 and 1 turn an array and a list into iterators over their elements.
    assertEquals(listOf(1, 2), (run(0, arrayOf(1, 2)) as Iterator<*>).asSequence().toList())
    assertEquals(listOf("a"), (run(1, listOf("a")) as Iterator<*>).asSequence().toList())
    val source = ReactNativeHolderSource()
    // Tag 6 wraps the source in a ReactNativeHolder that keeps the same instance.
    assertSame(source, (run(6, source) as ReactNativeHolder).source)
    // Tag 8 counts typed-array elements: 12 bytes of Float32Array at 4 bytes each give 3.
    assertEquals(3, run(8, JavaScriptTypedArray("Float32Array", ByteBuffer.allocate(12))))
    val shared = SharedValue()
    // Tags 10 and 14 return their argument itself.
    assertSame(shared, run(10, shared))
    assertSame(shared, run(14, shared))
    // Tag 11 reports the colour scheme from the current configuration, and the night qualifier
    // makes a new module report dark.
    assertEquals("light", run(11, AppearanceModule(app)))
    RuntimeEnvironment.setQualifiers("+night")
    assertEquals("dark", run(11, AppearanceModule(app)))
    val bytes = ByteArrayOutputStream()
    // The written byte stays in the buffer until it is flushed or closed, so finding it in the
    // backing array shows that tag 15 pushed it through.
    val out = BufferedOutputStream(bytes).apply { write(7) }
    assertEquals(Unit, run(15, out))
    assertArrayEquals(byteArrayOf(7), bytes.toByteArray())
    // Tag 16 creates the .clipboard folder under the cache directory and returns it, and an
    // unlisted tag such as 99 lands on the same result.
    val clipboard = run(16, TePaths(app)) as File
    assertTrue(clipboard.isDirectory)
    assertEquals(File(app.cacheDir, ".clipboard"), clipboard)
    assertEquals(clipboard, run(99, TePaths(app)))
  }
}
