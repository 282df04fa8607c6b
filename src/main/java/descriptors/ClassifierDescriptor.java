package descriptors;

/** A named declaration that types are made of (a class). */
public interface ClassifierDescriptor extends DeclarationDescriptor, impl.NamedDescriptor {
}
