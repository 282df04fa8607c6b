// Stands for ImagePickerContractResult.Success: the picked (media type, uri) pairs.
package Q6;

import android.net.Uri;

import expo.modules.imagepicker.MediaType;

import java.util.List;

import kotlin.Pair;

public final class h_2 extends i {
    public final List<Pair<MediaType, Uri>> data;

    public h_2(List<Pair<MediaType, Uri>> data) {
        this.data = data;
    }
}
