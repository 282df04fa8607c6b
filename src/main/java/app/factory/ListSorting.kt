/*
 * Exposes a stable Kotlin sort to Java callers.
 */
package app.factory

object ListSorting {
    /**
     * A sorted copy; equal elements keep their order.
     */
    @JvmStatic
    fun <T> sortWith(list: List<T>, comparator: Comparator<in T>): List<T> = list.sortedWith(comparator)
}
