// Stands for expo-image-picker's ImagePickerContractOptions: m is the picker options.
package Q6;

import java.io.Serializable;

import expo.modules.imagepicker.ImagePickerOptions;

public final class e_2 implements Serializable {
    public final ImagePickerOptions m;

    public e_2(ImagePickerOptions options) {
        this.m = options;
    }
}
