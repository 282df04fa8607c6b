// Stand-in for Expo modules core's RuntimeContext: the JavaScript runtime the modules live in, with
// the deallocator its JNI objects are made with.
package expo.modules.kotlin

import expo.modules.kotlin.jni.JNIDeallocator

class RuntimeContext {
  val deallocator = JNIDeallocator()
}
