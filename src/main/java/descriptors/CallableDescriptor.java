package descriptors;

/** A function or property. */
public interface CallableDescriptor extends DeclarationDescriptor {
}
