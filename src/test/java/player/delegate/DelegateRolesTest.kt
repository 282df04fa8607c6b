/*
 * Checks the separate roles a PlayerEngine takes depending on the argument it is built from:
 * forwarding view props to a React Native view manager, holding a type or an annotation set,
 * building instantiators, dispatching or queueing events and collecting strings. The small classes
 * at the top give the instantiator one constructor shape each to choose from. Assertions pin both
 * returned values and the exact exception types and messages.
 */
package player.delegate

import android.graphics.drawable.ColorDrawable
import android.view.View
import annotations.AnnotationSet
import com.facebook.react.uimanager.BaseViewManager
import events.PlayerEvent
import java.util.ArrayDeque
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import reflection.KClassRef
import subscription.EventsHandler
import subscription.ListenerRequest
import typesystem.ClassifierReference

/**
 * The only constructor is private and takes no arguments; made shows that it ran.
 */
class NoArg private constructor() {
  val made = true
}

class OneOptional private constructor(val n: Int) {
  /**
   * With its defaults n is "ab".length * 2 = 4, which the optional instantiator returns.
   */
  constructor(text: String = "ab", times: Int = 2) : this(text.length * times)
}

class TwoOptional private constructor(val n: Long) {
  constructor(text: String = "ab") : this(text.length.toLong())
  /**
   * Both constructors can be called with no arguments, so neither is a single choice and
   * allocation is used.
   */
  constructor(times: Int = 3) : this(times.toLong())
}

class Required(val n: Int) {
  /**
   * made is set only by construction, so reading false shows an instance was allocated without
   * running a constructor.
   */
  val made = true
}

@RunWith(RobolectricTestRunner::class)
class DelegateRolesTest {
  @Test
  fun viewPropsGoToTheViewManagerWithTheirDefaults() {
    val manager = object : BaseViewManager<View, Any?>() {}
    val delegate = PlayerEngine(manager)
    val view = View(RuntimeEnvironment.getApplication())
    // Values arrive as Doubles: opacity and scaleX become float view fields, backgroundColor a
    // ColorDrawable colour.
    delegate.setProperty(view, "opacity", 0.5)
    delegate.setProperty(view, "scaleX", 2.0)
    delegate.setProperty(view, "backgroundColor", 0xFFFF0000.toDouble())
    delegate.setProperty(view, "testID", "player")
    // accessibilityLabelledBy is read back through the manager's getProp rather than from a view
    // field.
    delegate.setProperty(view, "accessibilityLabelledBy", "title")
    // An unknown prop name is ignored without an error.
    delegate.setProperty(view, "noSuchProp", 3.0)
    assertEquals(listOf(0.5f, 2f, 0xFFFF0000.toInt(), "player"), listOf(view.alpha, view.scaleX, (view.background as ColorDrawable).color, view.tag))
    assertEquals("title", manager.getProp(view, "accessibilityLabelledBy"))
    // Passing null resets each prop to its default: alpha and scale 1, background colour 0, and
    // NaN, false and 0 for the three read back through getProp.
    for (name in listOf("opacity", "scaleX", "backgroundColor", "borderRadius", "onPointerEnter", "zIndex")) delegate.setProperty(view, name, null)
    assertEquals(listOf(1f, 1f, 0), listOf(view.alpha, view.scaleX, (view.background as ColorDrawable).color))
    assertEquals(listOf(Float.NaN, false, 0), listOf("borderRadius", "onPointerEnter", "zIndex").map { manager.getProp(view, it) })
    // Numbers arrive as Double only.
    assertThrows(ClassCastException::class.java) { delegate.setProperty(view, "opacity", 1) }
  }

  @Test
  fun typeAndAnnotationsComeBackOrFailWithTheNotNullMessages() {
    // The SimpleClassType only serves as an instance to check by identity.
    val type = typesystem.SimpleClassType(null)
    val annotations = object : AnnotationSet {}
    assertSame(type, PlayerEngine(type).getType())
    assertSame(annotations, PlayerEngine(annotations).getAnnotations())
    val receiver = "kotlin/reflect/jvm/internal/impl/resolve/scopes/receivers/AbstractReceiverValue"
    val annotated = "kotlin/reflect/jvm/internal/impl/descriptors/annotations/AnnotatedImpl"
    // A null type or annotation set is refused at construction with IllegalArgumentException
    // carrying these messages.
    assertEquals(
      "Argument for @NotNull parameter 'receiverType' of $receiver.<init> must not be null",
      assertThrows(IllegalArgumentException::class.java) { PlayerEngine(null as ClassifierReference?) }.message,
    )
    assertEquals(
      "Argument for @NotNull parameter 'annotations' of $annotated.<init> must not be null",
      assertThrows(IllegalArgumentException::class.java) { PlayerEngine(null as AnnotationSet?) }.message,
    )
    // Built from a plain null, the engine holds neither value, so both getters fail with
    // IllegalStateException.
    val empty = PlayerEngine(null as Any?)
    assertEquals("@NotNull method $receiver.getType must not return null", assertThrows(IllegalStateException::class.java) { empty.getType() }.message)
    assertEquals("@NotNull method $annotated.getAnnotations must not return null", assertThrows(IllegalStateException::class.java) { empty.getAnnotations() }.message)
    // Argument 2 selects the getOriginal message.
    assertEquals(
      "@NotNull method $receiver.getOriginal must not return null",
      assertThrows(IllegalStateException::class.java) { BasePlayerViewDelegate.throwReceiverValueNullError(2) }.message,
    )
  }

  @Test
  fun instantiatorsTryTheNoArgConstructorThenTheOptionalOneThenAllocation() {
    val engine = PlayerEngine()
    val noArg = engine.createInstantiator(KClassRef(NoArg::class))
    // kind names the strategy picked: 21 for the no-arg constructor, 22 for the optional one and
    // 20 for allocation, as the assertions here show.
    assertEquals(21, noArg.kind)
    assertEquals(true, (noArg.produce() as NoArg).made)
    val optional = engine.createInstantiator(KClassRef(OneOptional::class))
    assertEquals(22, optional.kind)
    assertEquals(4, (optional.produce() as OneOptional).n)
    // No constructor runs for an allocated instance; two optional constructors are no single choice.
    for (type in listOf(Required::class, TwoOptional::class)) {
      val allocated = engine.createInstantiator(KClassRef(type))
      assertEquals(20, allocated.kind)
      assertEquals(type.java, allocated.produce()!!.javaClass)
    }
    // Allocation skips the field initialiser, so made reads false.
    assertEquals(false, (engine.createInstantiator(KClassRef(Required::class)).produce() as Required).made)
  }

  @Test
  fun eventListenersQueueAndStringsUseTheTargetOfTheirKind() {
    val handled = mutableListOf<Any?>()
    // Built from a handler, the engine creates a listener that hands each event straight to it.
    PlayerEngine(EventsHandler { handled += it } as Any?).createEventListener(ListenerRequest()).onEvent("tick")
    assertEquals(listOf<Any?>("tick"), handled)

    val queue = PlayerEngine(3)
    val events = List(25) { PlayerEvent() }
    events.forEach(queue::enqueueEvent)
    // Built from 3, the engine queues into an ArrayDeque that keeps only the first 20 of 25
    // events, in order.
    assertEquals(events.take(20), (queue.target as ArrayDeque<*>).toList())

    val strings = PlayerEngine(1)
    // Only the String is kept; 5 and null are dropped.
    listOf("a", 5, null).forEach(strings::addStringValue)
    strings.flushStrings()
    // flushStrings publishes the collected values, and a later flush appends to them rather than
    // replacing them.
    assertArrayEquals(arrayOf("a"), strings.strings)
    strings.addStringValue("b")
    strings.flushStrings()
    assertArrayEquals(arrayOf("a", "b"), strings.strings)
    // For a null argument getTrackGroups returns null.
    assertNull(strings.getTrackGroups(null))
  }
}
