/*
 * Reports the outcome of a staging cleanup: how many files were deleted, how many deletes failed
 * and how many bytes the deleted files held. It is an immutable value that compares, hashes and
 * prints all three fields.
 */
package app.download;

public final class ManagedStagingCleanupResult
{
    public final int deletedCount;
    public final long deletedBytes;
    public final int failedCount;

    /**
     * Argument order is count, failures, bytes, which differs from the field declaration order.
     * Check call sites when swapping values.
     */
    public ManagedStagingCleanupResult(int deletedCount, int failedCount, long deletedBytes) {
        this.deletedCount = deletedCount;
        this.deletedBytes = deletedBytes;
        this.failedCount = failedCount;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ManagedStagingCleanupResult)) return false;
        ManagedStagingCleanupResult that = (ManagedStagingCleanupResult) other;
        if (this.deletedCount != that.deletedCount) return false;
        if (this.deletedBytes != that.deletedBytes) return false;
        return this.failedCount == that.failedCount;
    }

    @Override
    public final int hashCode() {
        // Hashing follows the field declaration order: deleted count, then bytes, then failures.
        int h = Integer.hashCode(this.deletedCount) * 31;
        int h1 = (Long.hashCode(this.deletedBytes) + h) * 31;
        return Integer.hashCode(this.failedCount) + h1;
    }

    @Override
    public final String toString() {
        return "ManagedStagingCleanupResult(deletedCount=" + deletedCount + ", deletedBytes=" + deletedBytes + ", failedCount=" + failedCount + ")";
    }
}
