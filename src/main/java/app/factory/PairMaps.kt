/*
 * Builds Kotlin maps from pairs for Java callers.
 */
package app.factory

object PairMaps {
    /**
     * A map of the pairs in order; a later pair with the same key replaces an earlier one.
     */
    @JvmStatic
    fun <K, V> fromPairs(vararg pairs: Pair<K, V>): Map<K, V> = mapOf(*pairs)
}
