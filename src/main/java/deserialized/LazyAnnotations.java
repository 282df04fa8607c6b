/*
 * Wraps compute in a LazyValue on the given storage manager, which must be a
 * LockBasedStorageManager or the constructor's cast throws. all() returns the LazyValue's result
 * cast to a list of annotation descriptors.
 */
package deserialized;

import java.util.List;

import kotlin.jvm.functions.Function0;

/** Annotations loaded on first use. */
public final class LazyAnnotations implements annotations.AnnotationSet {
    private final storage.LazyValue annotations;

    public LazyAnnotations(storage.StorageManager storageManager, Function0<?> compute) {
        this.annotations = new storage.LazyValue((storage.LockBasedStorageManager) storageManager, compute);
    }

    @SuppressWarnings("unchecked")
    public List<annotations.AnnotationDescriptor> all() {
        return (List<annotations.AnnotationDescriptor>) annotations.invoke();
    }
}
