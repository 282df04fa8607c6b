/*
 * Tests DelayedTransition, which records the views of a laid-out parent, waits for its next
 * pre-draw and then animates the change from the old state to the new one. All tests share one
 * FrameLayout, set as the activity's content, holding a view to hide, a hidden view to show and a
 * view to move. The default transition is a set that runs a fade-out, a move and a fade-in one
 * after another. Transitions in progress are kept per parent in a map, and each thread gets its
 * own map.
 */
package app.transition

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class DelayedTransitionTest {
  private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
  private val frame = FrameLayout(activity)
  private val leaving = View(activity)
  private val coming = View(activity).apply { visibility = View.GONE }
  private val moving = View(activity)

  init {
    for (view in listOf(leaving, coming, moving)) frame.addView(view, FrameLayout.LayoutParams(50, 50))
    activity.setContentView(frame)
    // Idling lets the first layout pass run, so every view has a frame before a test starts.
    idle()
  }

  // Robolectric's Choreographer moves the clock on to each frame: idling runs animations to their end.
  private fun idle() = shadowOf(Looper.getMainLooper()).idle()

  @Test
  fun defaultTransitionFadesOutThenMovesThenFadesIn() {
    // Begins on the laid-out frame, and the changes that follow are captured as end values at the
    // pre-draw.
    DelayedTransition.beginDelayedTransition(frame, null)
    // A second call before the next pre-draw is left alone.
    DelayedTransition.beginDelayedTransition(frame, null)
    leaving.visibility = View.INVISIBLE
    coming.visibility = View.VISIBLE
    moving.layoutParams = FrameLayout.LayoutParams(50, 50).apply { topMargin = 100 }
    // Measuring and laying out by hand at the frame's current size puts the new positions in place
    // before the pre-draw is dispatched.
    frame.measure(View.MeasureSpec.makeMeasureSpec(frame.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(frame.height, View.MeasureSpec.EXACTLY))
    frame.layout(frame.left, frame.top, frame.right, frame.bottom)
    // Dispatching the pre-draw starts the transition, which then appears in the running map for
    // the frame.
    frame.viewTreeObserver.dispatchOnPreDraw()
    val running = DelayedTransition.getRunningTransitions()[frame] as ArrayList<*>
    val set = running.single() as TransitionSet
    // The running set is a copy, not the shared default.
    assertNotSame(DelayedTransition.defaultTransition, set)
    // What each step sees when it ends: (leaving shown, moving top, coming alpha).
    val seen = mutableListOf<Any>()
    // Listeners added now still see every end, because the animations advance only when the looper
    // idles.
    for (step in set.transitions) (step as Transition).addListener(object : TransitionAction() {
      override fun onEnd(transition: Transition) { seen.add(listOf(leaving.isShown, moving.top, coming.transitionAlpha)) }
    })
    set.addListener(object : TransitionAction() { override fun onEnd(transition: Transition) { seen.add("set") } })
    // The moving view waits at its old place, the coming one at alpha 0.
    assertEquals(listOf(true, 0, 0f), listOf(leaving.isShown, moving.top, coming.transitionAlpha))
    idle()
    // One after another; the set ends with its last step.
    assertEquals(listOf(listOf(false, 0, 0f), listOf(false, 100, 0f), "set", listOf(false, 100, 1f)), seen)
    // A finished transition removes itself from the running list.
    assertTrue(running.isEmpty())
  }

  @Test
  fun movingViewKeepsItsOldFrameThroughTheFadeOut() {
    // Sets the moving view's starting frame, left 10 and width 40, and lets it lay out.
    moving.layoutParams = FrameLayout.LayoutParams(40, 10).apply { leftMargin = 10; topMargin = 80 }
    idle()
    DelayedTransition.beginDelayedTransition(frame, null)
    leaving.visibility = View.GONE
    // The new frame is left 90 and width 60, so the final frame spans 90 to 150.
    moving.layoutParams = FrameLayout.LayoutParams(60, 10).apply { leftMargin = 90; topMargin = 80 }
    // The frame each pass draws, laid out by the view root whenever a layout was requested.
    val drawn = mutableListOf<List<Int>>()
    frame.viewTreeObserver.addOnPreDrawListener { drawn.add(listOf(moving.left, moving.right)); true }
    // Sixty 16 ms steps, close to a second, let the whole set play out.
    repeat(60) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }
    // Still at the old frame through the fade-out, then only moving on to the new one.
    assertEquals(listOf(10, 50), drawn.first())
    assertEquals(listOf(90, 150), drawn.last())
    // Sorting by left changes nothing, so the view's left edge never moves back.
    assertEquals(drawn.sortedBy { it[0] }, drawn)
  }

  @Test
  fun onlyLaidOutFramesWithoutSceneTransitionAndTheRunningMapIsPerThread() {
    val detached = FrameLayout(activity)
    // A frame that was never laid out is not recorded.
    DelayedTransition.beginDelayedTransition(detached, null)
    assertFalse(DelayedTransition.activeViews.contains(detached))

    frame.setTag(R.id.transition_current_scene, "scene")
    // A non-null scene tag is read as a scene, so a String there fails with ClassCastException.
    assertThrows(ClassCastException::class.java) { DelayedTransition.beginDelayedTransition(frame, null) }
    frame.setTag(R.id.transition_current_scene, null)
    // Empties the record of active views so the next begin starts from a clean state.
    DelayedTransition.activeViews.clear()

    // Detached before its pre-draw: the transition never runs.
    DelayedTransition.beginDelayedTransition(frame, FadeTransition(2))
    // Replacing the content view detaches the frame, which drops it from the active views.
    activity.setContentView(View(activity))
    assertFalse(DelayedTransition.activeViews.contains(frame))
    frame.viewTreeObserver.dispatchOnPreDraw()
    assertEquals(null, DelayedTransition.getRunningTransitions()[frame])

    val map = DelayedTransition.getRunningTransitions()
    assertSame(map, DelayedTransition.getRunningTransitions())
    var other: Any? = null
    // Another thread gets its own map.
    thread { other = DelayedTransition.getRunningTransitions() }.join()
    assertNotSame(map, other)
  }

  @Test
  fun valuesAreEqualForTheSameViewAndValues() {
    val a = TransitionValues(moving).apply { values["k"] = 1 }
    val b = TransitionValues(moving).apply { values["k"] = 1; targetedTransitions.add(FadeTransition(1)) }
    // Equality and hash code depend only on the view and the values, and the targeted transitions
    // are ignored.
    assertEquals(a, b)
    assertEquals(a.hashCode(), b.hashCode())
    assertNotEquals(a, TransitionValues(leaving).apply { values["k"] = 1 })
    // toString ends with the view and one indented line per value.
    assertTrue(a.toString().endsWith("    view = $moving\n    values:    k: 1\n"))
  }
}
