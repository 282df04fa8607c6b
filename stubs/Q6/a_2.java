// Stands for expo-image-picker's CameraContractOptions: m is the uri the camera writes to.
package Q6;

import java.io.Serializable;

public final class a_2 implements Serializable {
    public final String m;

    public a_2(String uri) {
        this.m = uri;
    }
}
