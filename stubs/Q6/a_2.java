// Stands for expo-image-picker's CameraContractOptions: m is the uri the camera writes to.
package Q6;

import java.io.Serializable;

import expo.modules.imagepicker.ImagePickerOptions;

public final class a_2 implements Serializable {
    public final String m;
    public final ImagePickerOptions n;

    public a_2(String uri, ImagePickerOptions options) {
        this.m = uri;
        this.n = options;
    }
}
