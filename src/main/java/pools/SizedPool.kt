package pools

/**
 * Keeps up to maxSize released objects for reuse.
 */
class SizedPool(val maxSize: Int) {
    private val items = ArrayDeque<Any>()

    /** A released object, or null when the pool is empty. */
    @Synchronized
    fun acquire(): Any? = items.removeLastOrNull()

    /** Keeps the object unless the pool is full; false when it is full. */
    @Synchronized
    fun release(item: Any): Boolean {
        if (items.size >= maxSize) return false
        items.addLast(item)
        return true
    }
}
