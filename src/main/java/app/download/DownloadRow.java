/*
 * Holds one download's id, raw status and reason codes, byte progress, local URI and media type as
 * an immutable value. Equality compares all seven fields, the hash folds them in declaration
 * order, and toString lists every field, so two rows match only when every field matches.
 */
package app.download;

import kotlin.jvm.internal.Intrinsics;

public final class DownloadRow
{
    public final long bytesDownloaded;
    public final long downloadId;
    /**
     * Nullable, as equals and hashCode treat a null here as a normal value.
     */
    public final String localUri;
    public final String mediaType;
    public final int rawStatus;
    public final int reason;
    public final long totalBytes;
    
    /**
     * Parameters come in a different order from the field declarations. Status and reason come
     * straight after the id, ahead of the byte counts.
     */
    public DownloadRow(final long downloadId, final int rawStatus, final int reason, final long bytesDownloaded, final long totalBytes, final String localUri, final String mediaType) {
        this.downloadId = downloadId;
        this.rawStatus = rawStatus;
        this.reason = reason;
        this.bytesDownloaded = bytesDownloaded;
        this.totalBytes = totalBytes;
        this.localUri = localUri;
        this.mediaType = mediaType;
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DownloadRow)) {
            return false;
        }
        final DownloadRow downloadRow = (DownloadRow)o;
        if (this.downloadId != downloadRow.downloadId) {
            return false;
        }
        if (this.rawStatus != downloadRow.rawStatus) {
            return false;
        }
        if (this.reason != downloadRow.reason) {
            return false;
        }
        if (this.bytesDownloaded != downloadRow.bytesDownloaded) {
            return false;
        }
        if (this.totalBytes != downloadRow.totalBytes) {
            return false;
        }
        if (!Intrinsics.areEqual(this.localUri, downloadRow.localUri)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.mediaType, downloadRow.mediaType)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Each field is added to the running hash, which is then multiplied by 31. Long fields go
        // through Long.hashCode, and a null string adds 0.
        final int hash = Long.hashCode(this.downloadId) * 31;
        final int hash1 = (this.rawStatus + hash) * 31;
        final int hash2 = (this.reason + hash1) * 31;
        final int hash3 = (Long.hashCode(this.bytesDownloaded) + hash2) * 31;
        final int hash4 = (Long.hashCode(this.totalBytes) + hash3) * 31;
        final String localUri = this.localUri;
        final int hash5 = (hash4 + (localUri == null ? 0 : localUri.hashCode())) * 31;
        final String mediaType = this.mediaType;
        // mediaType is the last field, so it is added without a further multiply.
        return hash5 + (mediaType != null ? mediaType.hashCode() : 0);
    }
    
    @Override
    public final String toString() {
        return "DownloadRow(downloadId=" + this.downloadId + ", rawStatus=" + this.rawStatus + ", reason=" + this.reason + ", bytesDownloaded=" + this.bytesDownloaded + ", totalBytes=" + this.totalBytes + ", localUri=" + this.localUri + ", mediaType=" + this.mediaType + ")";
    }
}
