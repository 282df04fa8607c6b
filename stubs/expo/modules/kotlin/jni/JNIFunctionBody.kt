// Stand-in for Expo modules core's JNIFunctionBody: the body of a synchronous function that
// JavaScript calls through JNI with the call's arguments.
package expo.modules.kotlin.jni

interface JNIFunctionBody {
  fun invoke(args: Array<Any?>): Any?
}
