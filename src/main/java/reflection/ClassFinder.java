/*
 * Turns a class id into a binary name that the class loader accepts, loads that class, and wraps
 * it in a tagged handle when it carries Kotlin metadata.
 */
package reflection;

import kotlin.text.StringsKt;

import names.ClassIdentifier;

/** Finds classes by id through a class loader. */
public final class ClassFinder {
    public final ClassLoader classLoader;

    public ClassFinder(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    /**
     * The class of that id if it has Kotlin metadata, tagged 15 (a found Kotlin class); null for a
     * missing class or a Java class. Every class this loader has is in a version the runtime reads.
     */
    public shared.Tagged findKotlinClass(ClassIdentifier id, versions.MetadataVersion version) {
        // Nested classes load by binary name, so the dots in the relative name become '$':
        // Outer.Inner becomes Outer$Inner.
        String relativeName = StringsKt.replace(id.relativeName.raw.text, '.', '$', false);
        // A class in the root package gets no prefix; in package a.b, Outer$Inner loads as
        // a.b.Outer$Inner.
        String name = id.packageName.raw.isRoot() ? relativeName : id.packageName.raw.text + "." + relativeName;
        Class<?> klass = loading.ClassUtils.tryLoadClass(classLoader, name);
        KotlinClassHandle handle = klass == null ? null : KotlinClassFactory.create(klass);
        return handle == null ? null : new shared.Tagged(15, handle);
    }
}
