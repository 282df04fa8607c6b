/*
 * Declares the single lookup of a type constructor's classifier.
 */
package typesystem;

/** What a type is made from: its classifier (null when it has none). */
public interface TypeConstructor {
    descriptors.ClassifierDescriptor declarationDescriptor();
}
