/*
 * RemovalPredicate extends it, and CacheGroup calls apply with each entry's key.
 */
package common

/**
 * A predicate over keys.
 */
interface Check {
    fun apply(key: Any?): Boolean
}
