// Stands for pika's PIntrospectionData, a record class's introspection data (the base of
// reflect.ClassDescriptor, which is it).
package io.github.expo.pika;

public class PIntrospectionData {
}
