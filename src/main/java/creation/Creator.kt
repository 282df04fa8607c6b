/*
 * create returns Any?, so an implementation may yield null.
 */
package creation

/**
 * Creates a new instance.
 */
interface Creator {
    fun create(): Any?
}
