/*
 * Gives Java code kotlin.Unit under this class; it cannot be instantiated.
 */
package base;

/**
 * The "no result" value of the app's Java lambdas: Kotlin's Unit, so a host hook or JS call that
 * returns it gives no value.
 */
public final class UnitValue {
    public static final kotlin.Unit INSTANCE = kotlin.Unit.INSTANCE;

    private UnitValue() {
    }
}
