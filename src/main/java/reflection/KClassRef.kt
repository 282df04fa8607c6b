/*
 * Wraps a KClass so that its constructors can be listed as ConstructorRef generators. Each
 * ConstructorRef exposes its parameters and builds instances through Kotlin reflection.
 */
package reflection

import generation.Generator
import kotlin.reflect.KClass
import kotlin.reflect.KFunction
import kotlin.reflect.jvm.isAccessible
import reflectimpl.ParameterDescriptorRef

/**
 * A class handle: the class and its constructors, Kotlin's and Java's.
 */
class KClassRef(
    @JvmField val kClass: KClass<*>,
) {
    fun constructorList(): List<ConstructorRef> = kClass.constructors.map(::ConstructorRef)
}

/**
 * One constructor of a class. next() makes an instance with every parameter left to its default
 * value, so it serves only constructors whose parameters are all optional.
 */
class ConstructorRef(
    private val constructor: KFunction<*>,
) : Generator {
    fun parameterList(): List<Any?> = constructor.parameters.map(::ParameterDescriptorRef)

    override fun next(): Any? {
        // Accessibility is set before every call so that non-public constructors can be invoked as
        // well.
        constructor.isAccessible = true
        // An empty argument map passes no value, so every parameter takes its default; a required
        // parameter makes the call fail.
        return constructor.callBy(emptyMap())
    }
}
