// Stands for the introspection data of a record class that Expo's type converters read (the base
// of reflect.ClassDescriptor, which is it).
package reflect;

public class IntrospectionData {
}
