/*
 * Unit under a Java-visible static field.
 */
package app.factory

/**
 * The one shared empty value.
 */
object EmptyHolder {
    @JvmField
    val instance: Any = Unit
}
