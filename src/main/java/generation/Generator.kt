/*
 * Single-method interface; next returns Any?, so a produced value may be null.
 */
package generation

/**
 * Produces the next value.
 */
interface Generator {
    fun next(): Any?
}
