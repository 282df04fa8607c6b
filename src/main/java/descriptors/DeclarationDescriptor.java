package descriptors;

/** Something declared: a class, a function, a package. */
public interface DeclarationDescriptor {
}
