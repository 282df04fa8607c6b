// Stands for expo-image-picker's sealed ImagePickerContractResult.
package Q6;

public abstract class i {
}
