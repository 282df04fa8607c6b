/*
 * One shared reference, so every caller returns the same Unit.
 */
package core

/**
 * The value a call without a result returns: Unit, which JavaScript receives as undefined.
 */
object NoResult {
    @JvmField
    val instance: Any = Unit
}
