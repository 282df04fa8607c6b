/*
 * Pairs a package fragment with the resolver context its classes are looked up in; both are fixed
 * at construction and read directly.
 */
package lazy;

/** The classes of one package. */
public final class PackageScope {
    // The resolver context: its value is the ResolverComponents
    public final shared.Holder context;
    public final impl.PackageFragmentDescriptor packageDescriptor;

    public PackageScope(shared.Holder context, impl.PackageFragmentDescriptor packageDescriptor) {
        this.context = context;
        this.packageDescriptor = packageDescriptor;
    }
}
