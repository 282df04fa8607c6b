/*
 * Each create call invokes the stored static method with target and id and returns the new object;
 * reflection exceptions from invoke propagate to the caller.
 */
package player.delegate

import creation.Creator
import java.lang.reflect.Method

/**
 * Allocates instances of target through Android's hidden ObjectStreamClass.newInstance, which runs
 * the no-arg constructor of the class whose constructor id is given.
 */
class ObjectStreamInstantiator(
    private val id: Int,
    private val newInstance: Method,
    private val target: Class<*>,
) : Creator {
    override fun create(): Any? = newInstance.invoke(null, target, id)
}
