// Stand-in for Expo modules core's JSDecoratorsBridgingObject (JNI): it collects what a module puts
// on its JavaScript object, its synchronous functions and its constants, until a module object is
// decorated with them.
package expo.modules.kotlin.jni.decorators

import expo.modules.kotlin.jni.JNIDeallocator
import expo.modules.kotlin.jni.JNIFunctionBody

/**
 * The deallocator argument is ignored here, unlike Expo's object, which registers itself with it
 * so that its native half is freed.
 */
class JSDecoratorsBridgingObject(@Suppress("UNUSED_PARAMETER") deallocator: JNIDeallocator) {
  val functions = LinkedHashMap<String, JNIFunctionBody>()
  val constants = LinkedHashMap<String, () -> Any?>()

  fun registerSyncFunction(name: String, body: JNIFunctionBody) {
    functions[name] = body
  }

  fun registerConstant(name: String, getter: () -> Any?) {
    constants[name] = getter
  }
}
