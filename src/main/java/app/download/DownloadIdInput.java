/*
 * Pairs a display string with an optional numeric id and compares, hashes and prints the two
 * together as one value.
 */
package app.download;

import kotlin.jvm.internal.Intrinsics;

public final class DownloadIdInput
{
    public final String displayId;
    public final Long value;
    
    public DownloadIdInput(final String displayId, final Long value) {
        this.displayId = displayId;
        this.value = value;
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DownloadIdInput)) {
            return false;
        }
        final DownloadIdInput downloadIdInput = (DownloadIdInput)o;
        if (!Intrinsics.areEqual(this.displayId, downloadIdInput.displayId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.value, downloadIdInput.value)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // displayId is dereferenced here, so it is treated as non-null. A null value is allowed
        // and hashes as 0.
        final int hashCode = this.displayId.hashCode();
        final Long value = this.value;
        int hashCode2;
        if (value == null) {
            hashCode2 = 0;
        }
        else {
            hashCode2 = value.hashCode();
        }
        // Follows the usual 31-multiplier combination. For example, with displayId hash 5 and
        // value 2L this gives 5 * 31 + 2 = 157.
        return hashCode * 31 + hashCode2;
    }
    
    @Override
    public final String toString() {
        return "DownloadIdInput(displayId=" + this.displayId + ", value=" + this.value + ")";
    }
}
