// Stand-in for Expo modules core's JNIDeallocator: it keeps every JNI object made for a runtime until
// the runtime is torn down, when deallocate() lets them go.
package expo.modules.kotlin.jni

class JNIDeallocator {
  val references = ArrayList<Any>()

  fun addReference(reference: Any) {
    references.add(reference)
  }

  fun deallocate() = references.clear()
}
