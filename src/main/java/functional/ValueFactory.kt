/*
 * Extends the Kotlin function type, so instances can be invoked like functions.
 */
package functional

/**
 * Produces a value on demand, so it serves as a lazy initializer.
 */
interface ValueFactory : () -> Any? {
    override fun invoke(): Any?
}
