// Stands for ImagePickerContractResult.Cancelled.
package Q6;

public final class f_2 extends i {
    public static final f_2 a = new f_2();
}
