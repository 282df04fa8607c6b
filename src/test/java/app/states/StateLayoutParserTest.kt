/*
 * Tests StateLayoutParser through the constructors it offers, each giving a different behaviour.
 * These are a counted cache entry that releases into a CacheGroup, an instrumented cache wrapper
 * keyed by image URIs, a cue timeline, native library loader recovery, a named field list and a
 * ConstraintSet XML parser. The cache tests share one CacheGroup whose limits are read through a
 * lambda, so a test can change them midway, and whose entry size is the string length.
 */
package app.states

import android.content.res.XmlResourceParser
import android.net.Uri
import android.util.AttributeSet
import android.util.SparseArray
import android.util.Xml
import app.bootstrap.CallbackAdapter
import caching.CacheGroup
import caching.CacheLimits
import caching.CacheNode
import caching.CacheValue
import caching.EntryStateObserver
import caching.UriKey
import com.facebook.soloader.NoBaseApkException
import constraints.ConstraintAttributes
import constraints.ConstraintEntry
import constraints.ConstraintSetBuilder
import cues.Cue
import java.io.File
import java.io.StringReader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.xmlpull.v1.XmlPullParser
import recovery.BaseApkPathHistory

@RunWith(RobolectricTestRunner::class)
class StateLayoutParserTest {
  /**
   * Collects the values handed to each CacheValue's release callback, in release order.
   */
  private val released = mutableListOf<Any>()
  private val events = mutableListOf<String>()
  private var limits = CacheLimits(100, 10, 100, 1, 100)
  private val cache = CacheGroup({ limits }, { (it as String).length })
  /**
   * Logs whether the key is a and the new exclusive flag, so "true true" means a became exclusive
   * and "true false" means it stopped being so.
   */
  private val listener = EntryStateObserver { key, exclusive -> events += "${(key as UriKey).containsUri(uriA)} $exclusive" }
  private val uriA = Uri.parse("content://images/a")
  private val a = UriKey(uriA)
  private val b = UriKey(Uri.parse("content://images/b"))

  /** Caches a value as an image pipeline does: put, then close its own reference. */
  private fun put(key: UriKey, value: String) = CacheValue(value) { released += it }.use { cache.put(key, it, listener)!! }

  @Test
  fun releasingTheLastClientMakesAnEntryExclusiveThenEvictable() {
    val refA = put(a, "aaa")
    val entryA = cache.cachedEntries.getValue(a)
    refA.close()
    // Closing the last client sends one event, a becoming exclusive, and moves the entry into the
    // exclusive map.
    assertEquals(listOf("true true"), events)
    assertSame(entryA, cache.exclusiveEntries[a])
    // A second exclusive entry is one too many: the oldest goes, its value released.
    put(b, "bbb").close()
    // b becoming exclusive makes two exclusive entries, so a is evicted: it leaves the exclusive
    // set, its value is released and get finds nothing.
    assertEquals(listOf("true true", "false true", "true false"), events)
    assertEquals(listOf("aaa"), released)
    assertNull(cache.get(a))
    // Released past zero.
    assertThrows(IllegalStateException::class.java) { StateLayoutParser(entryA, cache).release("aaa") }

    // Replaced while a client holds it: the old value closes with that client, never exclusive.
    val held = cache.get(b)!!
    // Putting BBB replaces b while held still references bbb, and bbb is released only when held
    // closes.
    put(b, "BBB").close()
    held.close()
    assertEquals(listOf("aaa", "bbb"), released)
    // Limits are read again before evicting.
    limits = CacheLimits(100, 10, 100, 0, 100)
    cache.get(b)!!.close()
    assertEquals(listOf("aaa", "bbb", "BBB"), released)
    assertTrue(cache.cachedEntries.isEmpty())
  }

  @Test
  fun instrumentedCacheTakesImageKeysAndForwards() {
    // Wrapped around the shared cache, puts and gets go straight through to it.
    val instrumented = StateLayoutParser(cache, CacheNode(0, Any()))
    instrumented.put(a, CacheValue("aaa") { released += it })
    assertEquals("aaa", instrumented.get(a)!!.get())
    // contains matches a CallbackAdapter by the URI it carries, so a different URI is not found.
    assertTrue(instrumented.contains(CallbackAdapter(0, uriA)))
    assertFalse(instrumented.contains(CallbackAdapter(0, Uri.parse("content://images/c"))))
    // removeAll returns how many entries matched the predicate.
    assertEquals(1, instrumented.removeAll { (it as UriKey).containsUri(uriA) })
    assertNull(instrumented.get(a))
    // Keys must be UriKey: a String key fails with ClassCastException, and a CacheNode holding
    // null fails with NullPointerException on first use.
    assertThrows(ClassCastException::class.java) { instrumented.get("a") }
    assertThrows(NullPointerException::class.java) { StateLayoutParser(cache, CacheNode(1, null)).get(a) }
  }

  @Test
  fun cueTimelineFindsEventsAndCues() {
    val cueA = Cue("a")
    val cueB = Cue("b")
    // Cues and start times line up by index: a from 0, the empty cue from 1000, b from 2000.
    val cues = StateLayoutParser(arrayOf(cueA, Cue.EMPTY, cueB), longArrayOf(0, 1000, 2000))
    // findIndex returns the index of the first time after t, or -1 when there is none. So -1 gives
    // 0, both 0 and 500 give 1, and 2000 gives -1.
    assertEquals(listOf(0, 1, 1, -1), listOf(-1L, 0L, 500L, 2000L).map(cues::findIndex))
    assertEquals(3, cues.size())
    assertEquals(2000L, cues.valueAt(2))
    // valueAt accepts only indexes from 0 to size - 1.
    assertThrows(IllegalArgumentException::class.java) { cues.valueAt(3) }
    assertThrows(IllegalArgumentException::class.java) { cues.valueAt(-1) }
    // getCues gives nothing before the first time and otherwise the cue in force. At 999 a is
    // still in force, 1000 hits the empty cue, and 9000 stays on the last cue, b.
    assertEquals(listOf(emptyList(), listOf(cueA), emptyList(), listOf(cueB)), listOf(-5L, 999L, 1000L, 9000L).map(cues::getCues))
  }

  @Test
  fun libraryLoaderRecoveryFailsOnlyWhenTheBaseApkIsGone() {
    val app = RuntimeEnvironment.getApplication()
    val apk = File.createTempFile("base", ".apk")
    // Pointing the application's sourceDir at the temporary file lets the recovery see a base apk
    // that exists.
    app.applicationInfo.sourceDir = apk.path
    val recovery = StateLayoutParser(app, BaseApkPathHistory(apk.path))
    val error = UnsatisfiedLinkError("dlopen failed")
    // While the apk exists, recovery reports false and throws nothing.
    assertFalse(recovery.recoverMissingLibrary(error, arrayOf()))
    apk.delete()
    // Once the apk is gone, the link error becomes the cause of NoBaseApkException, whose message
    // lists each recorded path and whether it exists.
    val thrown = assertThrows(NoBaseApkException::class.java) { recovery.recoverMissingLibrary(error, arrayOf()) }
    assertSame(error, thrown.cause)
    assertEquals("Base apk does not exist: ${apk.path}. Previously recorded 1 base apk paths.\n${apk.path} (does not exist)", thrown.message)
  }

  @Test
  fun fieldListAndName() {
    // addField returns the builder for chaining and records each field as "name: value", and a
    // null value throws NullPointerException.
    val fields = StateLayoutParser("track").addField("id", 5).addField("title", "x")
    assertEquals(listOf("id: 5", "title: x"), fields.state)
    assertThrows(NullPointerException::class.java) { fields.addField("none", null) }
    fields.validateName()
    // validateName accepts "track" but rejects a blank name.
    assertThrows(IllegalArgumentException::class.java) { StateLayoutParser(" ").validateName() }
  }

  /** A parser on the root tag of [text], as Resources.getXml hands one out. */
  private fun xml(text: String): XmlResourceParser {
    // next advances to the root start tag, so parsing begins on it.
    val parser = Xml.newPullParser().apply { setInput(StringReader(text)); next() }
    // XmlPullParser and AttributeSet both declare the attribute and position methods, so Kotlin
    // requires explicit overrides, and each one forwards to the pull parser.
    return object : XmlResourceParser, XmlPullParser by parser, AttributeSet by Xml.asAttributeSet(parser) {
      override fun close() {}
      override fun getAttributeCount() = parser.attributeCount
      override fun getAttributeName(index: Int) = parser.getAttributeName(index)
      override fun getAttributeValue(index: Int) = parser.getAttributeValue(index)
      override fun getAttributeValue(namespace: String?, name: String?) = parser.getAttributeValue(namespace, name)
      override fun getAttributeNamespace(index: Int) = parser.getAttributeNamespace(index)
      override fun getPositionDescription() = parser.positionDescription
    }
  }

  /**
   * Declares the android and app prefixes that every XML sample below uses.
   */
  private val ns = """xmlns:android="http://schemas.android.com/apk/res/android" xmlns:app="http://schemas.android.com/apk/res-auto""""

  @Test
  fun constraintSetParsesEachConstraintUnderItsId() {
    val sets = SparseArray<ConstraintSetBuilder>()
    val context = RuntimeEnvironment.getApplication()
    // Ids written as @7 and the like are read as plain numbers, so the set lands at key 7. The
    // Constraint @15 after the closing tag lies outside the set and is never read.
    StateLayoutParser(null, sets).parseConstraintSet(context, xml("""<ConstraintSet $ns android:id="@7">
      <Constraint android:id="@11" android:layout_width="0dp" android:layout_height="wrap_content" android:layout_marginTop="8dp"
          app:layout_constraintTop_toTopOf="@+id/transition_current_scene" android:alpha="0.5" android:rotation="45">
        <CustomAttribute app:attributeName="backgroundColor" app:customColorValue="#FF0000"/>
      </Constraint>
      <Guideline android:id="@12" android:orientation="horizontal" app:layout_constraintGuide_percent="0.3"/>
      <Constraint android:id="@13">
        <Layout android:layout_width="match_parent"/><Motion app:pathMotionArc="flip"/>
        <PropertySet android:visibility="gone"/><Transform android:scaleX="2"/>
      </Constraint>
      <ConstraintOverride android:id="@14" android:alpha="0"/>
    </ConstraintSet><Constraint android:id="@15"/>"""))
    val set = sets[7].constraints
    assertEquals(setOf(11, 12, 13, 14), set.keys)
    val first = set.getValue(11)
    // Sizes arrive as pixels or layout constants: 0dp gives 0, 8dp gives 8, wrap_content gives -2,
    // and the @+id reference resolves to its generated id.
    assertEquals(mapOf("layout_width" to 0, "layout_height" to -2, "layout_marginTop" to 8, "layout_constraintTop_toTopOf" to app.transition.R.id.transition_current_scene), first.layout.values)
    // Alpha goes to the property set and rotation to the transform, not to the layout.
    assertEquals(mapOf("alpha" to 0.5f), first.propertySet.values)
    assertEquals(mapOf("rotation" to 45f), first.transform.values)
    // The custom attribute name is stored capitalised, and the colour #FF0000 gains full alpha.
    assertEquals(0xFFFF0000.toInt(), (first.customAttributes["BackgroundColor"] as ConstraintAttributes).value)
    assertTrue(set.getValue(12).layout.isGuideline && set.getValue(12).layout.values["layout_constraintGuide_percent"] == 0.3f)
    val third = set.getValue(13)
    // match_parent gives -1, flip gives 3, gone gives View.GONE, which is 8, and scaleX stays a
    // float.
    assertEquals(listOf(-1, 3, 8, 2f), listOf(third.layout.values["layout_width"], third.motion.values["pathMotionArc"], third.propertySet.values["visibility"], third.transform.values["scaleX"]))
    // Only the ConstraintOverride tag marks its entry as an override.
    assertTrue(set.getValue(14).override && !first.override)

    val error = assertThrows(RuntimeException::class.java) {
      // A Layout child directly under ConstraintSet is an error, and the failed set is not stored.
      StateLayoutParser(null, sets).parseConstraintSet(context, xml("<ConstraintSet $ns android:id=\"@8\">\n<Layout android:layout_width=\"1px\"/></ConstraintSet>"))
    }
    assertEquals("XML parser error must be within a Constraint 2", error.message)
    assertNull(sets[8])
  }
}
