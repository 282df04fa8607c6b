/*
 * Holds the file picker options: the starting URI, the accepted MIME types, single or multiple
 * choice, and the picker type. It is Serializable so it can be passed as activity contract input.
 * ResultParser kind 0 reads pickerType to decide whether picked URIs become files or directories.
 */
package app.asset.download;

import android.net.Uri;

import expo.modules.filesystem.PickerType;

import java.io.Serializable;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class FilePickerOptions implements Serializable {
    /**
     * May be null; equals and hashCode both allow for that.
     */
    public final Uri initialUri;
    public final List mimeTypes;
    public final boolean multipleFiles;
    public final PickerType pickerType;

    public FilePickerOptions(Uri initialUri, List mimeTypes, boolean multipleFiles, PickerType pickerType) {
        this.initialUri = initialUri;
        this.mimeTypes = mimeTypes;
        this.multipleFiles = multipleFiles;
        this.pickerType = pickerType;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FilePickerOptions)) {
            return false;
        }
        FilePickerOptions other = (FilePickerOptions) obj;
        // MIME types are compared by list equality, so order matters, and pickerType is compared
        // by identity.
        if (Intrinsics.areEqual(this.initialUri, other.initialUri) && Intrinsics.areEqual(this.mimeTypes, other.mimeTypes) && this.multipleFiles == other.multipleFiles && this.pickerType == other.pickerType) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int i;
        Uri uri = this.initialUri;
        if (uri == null) {
            i = 0;
        } else {
            i = uri.hashCode();
        }
        // mimeTypes and pickerType must be non-null, because their hashCode is called directly.
        // This is the usual 31-based combination ((uri*31 + mimeTypes)*31 + multipleFiles)*31 +
        // pickerType, with a null URI counting as 0.
        return this.pickerType.hashCode() + ((this.mimeTypes.hashCode() + (i * 31)) * 31 + Boolean.hashCode(this.multipleFiles)) * 31;
    }

    @Override
    public final String toString() {
        return "FilePickerContractOptions(initialUri=" + this.initialUri + ", mimeTypes=" + this.mimeTypes + ", multipleFiles=" + this.multipleFiles + ", pickerType=" + this.pickerType + ")";
    }
}
