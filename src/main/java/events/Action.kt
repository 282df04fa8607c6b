/*
 * As a fun interface, Action accepts a no-argument Kotlin lambda directly.
 */
package events

fun interface Action {
    fun invoke()
}
