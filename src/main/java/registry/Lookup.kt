/*
 * A supplier of a single value through get(), which may return null.
 */
package registry

interface Lookup {
    fun get(): Any?
}
