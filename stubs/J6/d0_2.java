// Stands for expo-file-system's PickerType: what the file picker lets the user pick.
package J6;

public enum d0_2 {
    FILE,
    DIRECTORY
}
