/*
 * Unwraps a KClassRef to its Java Class through kClass.java.
 */
package jvmutil

import reflection.KClassRef

object ClassUtils {
    @JvmStatic
    fun javaClassOf(type: KClassRef): Class<*> = type.kClass.java
}
