/*
 * A single-method interface mapping any value, null included, to any value.
 */
package common

interface Mapping {
    fun transform(input: Any?): Any?
}
