/*
 * Each create call reflectively invokes allocateInstance on unsafe with target. Failures surface
 * as Method.invoke's exceptions, such as InvocationTargetException.
 */
package instantiation

import creation.Creator
import java.lang.reflect.Method

/**
 * Allocates instances of target through Unsafe.allocateInstance, so no constructor runs and every
 * field keeps its JVM default value.
 */
class UnsafeInstantiator(
    private val allocateInstance: Method,
    private val unsafe: Any,
    private val target: Class<*>,
    val kind: Int,
) : Creator {
    override fun create(): Any? = allocateInstance.invoke(unsafe, target)
}
