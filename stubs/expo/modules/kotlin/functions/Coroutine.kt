// Stand-in for Expo modules core's coroutine functions: `AsyncFunction("name") Coroutine { ... }`
// records a suspend body that the host runs in a coroutine.
package expo.modules.kotlin.functions

import expo.modules.kotlin.modules.FunctionDefinition
import expo.modules.kotlin.modules.ModuleDefinitionBuilder
import kotlin.reflect.typeOf

class AsyncFunctionBuilder(val definition: ModuleDefinitionBuilder, val name: String)

@Suppress("FunctionName")
inline infix fun <reified R> AsyncFunctionBuilder.Coroutine(noinline block: suspend () -> R) =
  definition.register(FunctionDefinition(name, emptyList(), true) { block() })

@Suppress("FunctionName", "UNCHECKED_CAST")
inline infix fun <reified R, reified P0> AsyncFunctionBuilder.Coroutine(noinline block: suspend (P0) -> R) =
  definition.register(FunctionDefinition(name, listOf(typeOf<P0>()), true) { block(it[0] as P0) })

/**
 * Only zero, one and three parameters are covered; Expo's builder also has two-parameter and
 * longer forms.
 */
@Suppress("FunctionName", "UNCHECKED_CAST")
inline infix fun <reified R, reified P0, reified P1, reified P2> AsyncFunctionBuilder.Coroutine(
  noinline block: suspend (P0, P1, P2) -> R,
) = definition.register(
  FunctionDefinition(name, listOf(typeOf<P0>(), typeOf<P1>(), typeOf<P2>()), true) {
    block(it[0] as P0, it[1] as P1, it[2] as P2)
  },
)
