/*
 * Checks BootstrapProvider, which yields a different object for each integer kind when invoked,
 * against the running MainApplication. It covers module and package lists, shared and fresh
 * instances, view-manager maps, key-code tables, random request codes and handlers bound to their
 * own loopers. value builds a new provider on every call, so calling it twice with the same kind
 * shows whether that kind hands out a shared object or a new one.
 */
package app.bootstrap

import android.os.Handler
import android.os.Looper
import androidx.activity.ImmLeaksCleaner.Cleaner
import app.factory.EmptyHolder
import com.facebook.react.bridge.ModuleSpec
import com.yiyutingyin.local.MainApplication
import defaults.DefaultOptions
import expo.modules.adapters.react.ReactAdapterPackage
import expo.modules.core.BasePackage
import expo.modules.splashscreen.SplashScreenPackage
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import java.util.regex.Pattern
import modules.ModulesListing
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pools.SizedPool
import settings.DefaultSettings

@RunWith(RobolectricTestRunner::class)
class BootstrapProviderTest {
  private fun value(kind: Int) = BootstrapProvider(kind).invoke()

  /**
   * Each map value is a ModuleSpec whose provider creates the manager. The manager's name is read
   * through a reflective getName call and paired with its map key.
   */
  private fun managerNames(map: Any?) =
    (map as Map<*, *>).mapValues { (it.value as ModuleSpec).provider.get()!!.let { m -> m.javaClass.getMethod("getName").invoke(m) } }

  @Test
  fun startLoadsTheModulesListAndTheSortedPackageList() {
    val app = RuntimeEnvironment.getApplication() as MainApplication
    // The listing must name exactly the module classes the app registered, no more and no fewer.
    val modules = (value(3) as ModulesListing).getModulesList()
    assertEquals(modules.toSet(), app.appContext.registry.holders.values.map { it.module.javaClass }.toSet())
    // SplashScreenPackage has priority 11 in Expo's table, the others 0 and keep their order.
    val packages = value(16) as List<*>
    assertEquals(listOf(SplashScreenPackage::class.java, ReactAdapterPackage::class.java, BasePackage::class.java), packages.map { it!!.javaClass })
    // The sorted list must match the packages the app context actually holds, in the same order.
    assertEquals(packages.map { it!!.javaClass }, app.appContext.packages.map { it.javaClass })
  }

  @Test
  fun sharedAndNewValues() {
    assertSame(EmptyHolder.instance, value(0))
    assertSame(EmptyHolder.instance, value(10))
    // The two-argument constructor yields the same shared empty holder as kinds 0 and 10.
    assertSame(EmptyHolder.instance, BootstrapProvider(StartupSource(), StartupStage()).invoke())
    assertEquals(12, (value(1) as SizedPool).maxSize)
    assertTrue(value(12) is DefaultOptions)
    // Kind 14 builds a fresh DefaultSettings on every call.
    assertNotSame(value(14) as DefaultSettings, value(14))
    assertEquals(Unit, (value(17) as AtomicReference<*>).get())
    // The pattern splits on hyphen, slash and space alike.
    assertEquals(listOf("a", "b", "c", "d", "e"), (value(18) as Pattern).split("a-b/c d e").toList())
    assertTrue(value(6) is Cleaner && value(6) !== Cleaner.FAILED_INITIALIZATION)
    assertEquals("CT type can't be obtain as KType", assertThrows(IllegalStateException::class.java) { value(11) }.message)
    // BootstrapProvider serves as a lazy initializer, so the failure appears only when value is
    // first read.
    assertEquals("Star projection doesn't have type", assertThrows(IllegalStateException::class.java) { lazy(BootstrapProvider(15)).value }.message)
  }

  @Test
  fun viewManagerMapsCreateTheNamedManagers() {
    assertEquals(mapOf("DebuggingOverlay" to "DebuggingOverlay"), managerNames(value(2)))
    assertEquals(
      mapOf("RNGestureHandlerRootView" to "RNGestureHandlerRootView", "RNGestureHandlerButton" to "RNGestureHandlerButton"),
      managerNames(value(13)),
    )
  }

  @Test
  fun keyMapsNameAndroidKeyCodes() {
    val codes = value(4) as Map<*, *>
    // Kind 4 maps codes to physical key names. The letter block 29..54 and the digit block 7..16
    // run in order, and codes 66 and 23 both read as Enter.
    assertEquals((0..25).map { "Key" + ('A' + it) }, (29..54).map { codes[it] })
    assertEquals((0..9).map { "Digit$it" }, (7..16).map { codes[it] })
    assertEquals(listOf("Enter", "Enter", "Space", "ShiftLeft", "ShiftRight", "MetaRight", "ArrowRight"), listOf(66, 23, 62, 59, 60, 118, 22).map { codes[it] })
    // Kind 5 gives key values instead. Left and right Shift both read as Shift, Space is a blank,
    // and letter codes have no entry, so 29 reads null.
    val keys = value(5) as Map<*, *>
    assertEquals(listOf("Enter", "Enter", " ", "Shift", "Shift", "Control", "Alt", "Meta", "ArrowUp"), listOf(66, 23, 62, 59, 60, 114, 57, 118, 19).map { keys[it] })
    assertEquals(null, keys[29])
  }

  @Test
  fun randomRequestCodesStayAtOrAbove65536() {
    // All 2000 draws must reach 65536, and almost all must be distinct, allowing a few collisions.
    val codes = (1..2000).map { value(8) as Int }
    assertTrue(codes.all { it >= 65536 })
    assertTrue(codes.toSet().size > 1990)
  }

  @Test
  fun handlersRunOnTheirThreads() {
    assertSame(Looper.getMainLooper(), (value(7) as Handler).looper)
    // Kind 9 starts a handler on a new thread named FrescoAnimationWorker; the posted task records
    // the thread it ran on.
    val worker = value(9) as Handler
    val thread = AtomicReference<String>()
    val done = CountDownLatch(1)
    worker.post { thread.set(Thread.currentThread().name); done.countDown() }
    assertTrue(done.await(5, TimeUnit.SECONDS))
    assertEquals("FrescoAnimationWorker", thread.get())
    // Each call gets its own looper. Both loopers are quit so their threads end with the test.
    assertNotSame(worker.looper, (value(9) as Handler).looper.also { it.quit() })
    worker.looper.quit()
  }
}
