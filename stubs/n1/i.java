// Stands for the image cropper's CropImage.ActivityResult: n is the cropped image's uri (uriContent).
package n1;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public final class i implements Parcelable {
    public final Uri n;

    public i(Uri uriContent) {
        this.n = uriContent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(n, flags);
    }

    public static final Creator<i> CREATOR = new Creator<i>() {
        @Override
        public i createFromParcel(Parcel source) {
            return new i(source.readParcelable(Uri.class.getClassLoader(), Uri.class));
        }

        @Override
        public i[] newArray(int size) {
            return new i[size];
        }
    };
}
