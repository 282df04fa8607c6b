// Stands for ImagePickerContractResult.Error.
package Q6;

public final class g_2 extends i {
    public static final g_2 a = new g_2();
}
