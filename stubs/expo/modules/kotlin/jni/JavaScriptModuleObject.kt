// Stand-in for Expo modules core's JavaScriptModuleObject (JNI): the object JavaScript sees for a
// module, named as it, carrying the functions and constants its decorators collected.
package expo.modules.kotlin.jni

import expo.modules.kotlin.jni.decorators.JSDecoratorsBridgingObject

class JavaScriptModuleObject(@Suppress("UNUSED_PARAMETER") deallocator: JNIDeallocator, val name: String) {
  private val functions = LinkedHashMap<String, JNIFunctionBody>()
  private val constants = LinkedHashMap<String, () -> Any?>()

  fun decorate(decorators: JSDecoratorsBridgingObject) {
    functions.putAll(decorators.functions)
    constants.putAll(decorators.constants)
  }

  val functionNames: Set<String> get() = functions.keys

  /** Calls a function as JavaScript calls a property of the object. */
  fun call(function: String, vararg args: Any?): Any? =
    (functions[function] ?: throw IllegalArgumentException("$name.$function is not a function")).invoke(arrayOf(*args))

  /** Reads a constant as JavaScript reads a property; undefined (null) when there is none. */
  fun getProperty(property: String): Any? = constants[property]?.invoke()
}
