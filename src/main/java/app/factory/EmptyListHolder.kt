/*
 * One empty list shared through a Java-visible field.
 */
package app.factory

object EmptyListHolder {
    @JvmField
    val instance: List<Any?> = emptyList()
}
