// Stand-in for Expo modules core's JNIDeallocator: the runtime's owner of the JNI objects made for
// it, handed to each of them when it is made (nothing here is native, so it holds nothing).
package expo.modules.kotlin.jni

class JNIDeallocator
