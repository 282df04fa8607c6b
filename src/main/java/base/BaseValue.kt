/*
 * Unit under a Java-visible static field.
 */
package base

/**
 * The shared base value: Unit.
 */
object BaseValue {
    @JvmField
    val instance: Any = Unit
}
