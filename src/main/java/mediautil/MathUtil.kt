/*
 * Clamps longs; when min exceeds max, the result is min.
 */
package mediautil

object MathUtil {
    /**
     * The value clamped to min..max.
     */
    @JvmStatic
    fun constrain(value: Long, min: Long, max: Long): Long = Math.max(min, Math.min(value, max))
}
