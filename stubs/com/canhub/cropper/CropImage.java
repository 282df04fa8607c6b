// Stands for the image cropper's CropImage (com.canhub.cropper) and its ActivityResult, whose
// uriContent is the cropped image's uri.
package com.canhub.cropper;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public final class CropImage {
    private CropImage() {
    }

    /**
     * The cropper's ActivityResult also carries the original uri, error, crop bounds and rotation;
     * this stub holds only uriContent.
     */
    public static final class ActivityResult implements Parcelable {
        private final Uri uriContent;

        public ActivityResult(Uri uriContent) {
            this.uriContent = uriContent;
        }

        public Uri getUriContent() {
            return uriContent;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(uriContent, flags);
        }

        public static final Creator<ActivityResult> CREATOR = new Creator<ActivityResult>() {
            @Override
            public ActivityResult createFromParcel(Parcel source) {
                return new ActivityResult(source.readParcelable(Uri.class.getClassLoader(), Uri.class));
            }

            @Override
            public ActivityResult[] newArray(int size) {
                return new ActivityResult[size];
            }
        };
    }
}
