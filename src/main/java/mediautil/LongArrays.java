/*
 * Both searches share one upper-bound loop; searchFloor is searchCeil's unclamped result minus
 * one, clamped afterwards if asked.
 */
package mediautil;

/** Binary searches over a sorted long array. */
public final class LongArrays {
    /** The first index whose value is greater than value; none: the length (or the last index when stayInBounds). */
    public static int searchCeil(long[] array, long value, boolean stayInBounds) {
        int low = 0;
        int high = array.length;
        while (low < high) {
            // The unsigned shift keeps the midpoint correct even when low + high overflows int.
            int mid = (low + high) >>> 1;
            if (array[mid] > value) {
                high = mid;
            } else {
                low = mid + 1;
            }
        }
        // Example: for {10, 20, 30} and 20, low ends at 2; for 40 it ends at 3, which stayInBounds
        // cuts to 2.
        return stayInBounds ? Math.min(array.length - 1, low) : low;
    }

    /** The last index whose value is at most value; none: -1 (or 0 when stayInBounds). */
    public static int searchFloor(long[] array, long value, boolean stayInBounds) {
        // Example: for {10, 20, 30} and 5, the ceiling is 0, so the floor is -1.
        int index = searchCeil(array, value, false) - 1;
        return stayInBounds ? Math.max(0, index) : index;
    }
}
