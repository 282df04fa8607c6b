// Stands for a record's class introspection data (the base of reflect.ClassDescriptor, which is it).
package F7;

public class g_2 {
}
