// Stand-in for Expo modules core's definition DSL: it records what a module declares (name,
// events, functions with their argument types, lifecycle hooks, constants, activity contracts)
// so the host can call them by name.
package expo.modules.kotlin.modules

import expo.modules.kotlin.activityresult.AppContextActivityResultCaller
import expo.modules.kotlin.functions.AsyncFunctionBuilder
import kotlin.reflect.KType
import kotlin.reflect.typeOf

/** One function as JavaScript sees it; [body] gets the converted arguments. */
class FunctionDefinition(
  val name: String,
  val argTypes: List<KType>,
  val suspending: Boolean,
  val body: suspend (Array<Any?>) -> Any?,
)

class ModuleDefinitionData(
  val name: String,
  val events: List<String>,
  val functions: Map<String, FunctionDefinition>,
  val onStartObserving: List<() -> Unit>,
  val onStopObserving: List<() -> Unit>,
  val onDestroy: List<() -> Unit>,
  val activityContracts: List<suspend AppContextActivityResultCaller.() -> Unit>,
  val constants: Map<String, () -> Any?> = emptyMap(),
)

class ModuleDefinitionBuilder(private val module: Module) {
  private var name: String = module.javaClass.simpleName
  private val events = mutableListOf<String>()
  private val functions = linkedMapOf<String, FunctionDefinition>()
  private val startObserving = mutableListOf<() -> Unit>()
  private val stopObserving = mutableListOf<() -> Unit>()
  private val destroy = mutableListOf<() -> Unit>()
  private val contracts = mutableListOf<suspend AppContextActivityResultCaller.() -> Unit>()
  private val constants = linkedMapOf<String, () -> Any?>()

  fun Name(name: String) {
    this.name = name
  }

  fun Events(vararg names: String) {
    events.addAll(names)
  }

  fun register(function: FunctionDefinition) {
    functions[function.name] = function
  }

  fun Function(name: String, body: () -> Any?) =
    register(FunctionDefinition(name, emptyList(), false) { body() })

  @Suppress("UNCHECKED_CAST")
  inline fun <reified R, reified P0> Function(name: String, noinline body: (P0) -> R) =
    register(FunctionDefinition(name, listOf(typeOf<P0>()), false) { body(it[0] as P0) })

  /**
   * Recorded as not suspending and run just like Function, unlike Expo's AsyncFunction, whose call
   * returns a JavaScript promise.
   */
  @Suppress("UNCHECKED_CAST")
  inline fun <reified R, reified P0> AsyncFunction(name: String, noinline body: (P0) -> R) =
    register(FunctionDefinition(name, listOf(typeOf<P0>()), false) { body(it[0] as P0) })

  fun AsyncFunction(name: String) = AsyncFunctionBuilder(this, name)

  fun RegisterActivityContracts(body: suspend AppContextActivityResultCaller.() -> Unit) {
    contracts.add(body)
  }

  /** A constant JavaScript reads as a property; its getter runs when it is read. */
  fun Constant(name: String, getter: () -> Any?) {
    constants[name] = getter
  }

  fun OnStartObserving(body: () -> Unit) {
    startObserving.add(body)
  }

  fun OnStopObserving(body: () -> Unit) {
    stopObserving.add(body)
  }

  fun OnDestroy(body: () -> Unit) {
    destroy.add(body)
  }

  fun build() = ModuleDefinitionData(name, events, functions, startObserving, stopObserving, destroy, contracts, constants)
}

@Suppress("FunctionName")
fun Module.ModuleDefinition(block: ModuleDefinitionBuilder.() -> Unit): ModuleDefinitionData =
  ModuleDefinitionBuilder(this).apply(block).build()
