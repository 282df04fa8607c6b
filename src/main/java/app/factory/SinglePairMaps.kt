/*
 * A one-entry Kotlin map from one pair.
 */
package app.factory

object SinglePairMaps {
    @JvmStatic
    fun <K, V> fromPair(pair: Pair<K, V>): Map<K, V> = mapOf(pair)
}
