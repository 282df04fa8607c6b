// Stands for expo-file-system's sealed FilePickerContractResult (base of its Success and Cancelled results).
package J6;

public abstract class n_2 {
}
