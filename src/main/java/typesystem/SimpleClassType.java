/*
 * A type without arguments whose own object serves as its type constructor. typeConstructor
 * returns this, and declarationDescriptor returns the classifier the type was built with.
 */
package typesystem;

/** The type of a classifier, with no arguments; it is its own type constructor. */
public final class SimpleClassType extends ClassifierReference implements TypeConstructor {
    private final descriptors.ClassifierDescriptor classifier;

    public SimpleClassType(descriptors.ClassifierDescriptor classifier) {
        this.classifier = classifier;
    }

    @Override
    public TypeConstructor typeConstructor() {
        return this;
    }

    @Override
    public descriptors.ClassifierDescriptor declarationDescriptor() {
        return classifier;
    }
}
