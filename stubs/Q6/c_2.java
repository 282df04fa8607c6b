// Stands for expo-image-picker's CropImageContractOptions: m is the source image uri.
package Q6;

import java.io.Serializable;

import expo.modules.imagepicker.ImagePickerOptions;

public final class c_2 implements Serializable {
    public final String m;
    public final ImagePickerOptions n;

    public c_2(String sourceUri, ImagePickerOptions options) {
        this.m = sourceUri;
        this.n = options;
    }
}
