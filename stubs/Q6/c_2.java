// Stands for expo-image-picker's CropImageContractOptions: m is the source image uri.
package Q6;

import java.io.Serializable;

public final class c_2 implements Serializable {
    public final String m;

    public c_2(String sourceUri) {
        this.m = sourceUri;
    }
}
