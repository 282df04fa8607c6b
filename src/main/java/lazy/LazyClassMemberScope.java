/*
 * Answers member questions about one Java class by reflecting on the class behind its
 * LazyClassDescriptor. The constructor only sets up LazyValues, on the resolver's storage manager,
 * for nested-class names, generated nested-class names and enum entries, so their reflection waits
 * for the first read. The method searches reflect anew on every call: searchMethodsByName covers
 * the class itself, and searchMethodsInSupertypes covers everything above it.
 */
package lazy;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

import names.Identifier;
import storage.LazyValue;

/** The members of a Java class: its nested classes, enum entries and methods. */
public final class LazyClassMemberScope {
    public final LazyClassDescriptor ownerDescriptor;
    // Set of the names of the class's declared nested classes
    public final LazyValue innerClassNames;
    // Set of the names of nested classes a compiler plugin generates (none unless set)
    public LazyValue generatedNestedClassNames;
    // Enum entry name to its Java field (empty for a class that is not an enum)
    public final LazyValue enumEntries;

    public LazyClassMemberScope(shared.Holder context, LazyClassDescriptor ownerDescriptor) {
        this.ownerDescriptor = ownerDescriptor;
        Class<?> klass = ownerDescriptor.jClass.klass;
        // context.value must be ResolverComponents and its storage manager a
        // LockBasedStorageManager, or these casts throw ClassCastException.
        storage.LockBasedStorageManager storageManager = (storage.LockBasedStorageManager) ((components.ResolverComponents) context.value).storageManager;
        innerClassNames = new LazyValue(storageManager, () -> {
            LinkedHashSet<Identifier> names = new LinkedHashSet<>();
            for (Class<?> nested : klass.getDeclaredClasses()) {
                // getDeclaredClasses lists the classes declared directly here, of any visibility,
                // but not inherited ones.
                names.add(new Identifier(nested.getSimpleName()));
            }
            return names;
        });
        // Starts as an empty set; the field is not final, so it can be replaced.
        generatedNestedClassNames = new LazyValue(storageManager, Collections::emptySet);
        enumEntries = new LazyValue(storageManager, () -> {
            LinkedHashMap<Identifier, structure.JavaField> entries = new LinkedHashMap<>();
            for (Field field : klass.getDeclaredFields()) {
                // For a non-enum class no field is an enum constant, so the map stays empty rather
                // than null.
                if (field.isEnumConstant()) {
                    entries.put(new Identifier(field.getName()), new structure.JavaField(field));
                }
            }
            return entries;
        });
    }

    /** The class's own methods of that name. */
    public Collection<impl.FunctionDescriptor> searchMethodsByName(Identifier name) {
        return methodsNamed(ownerDescriptor.jClass.klass, name);
    }

    /** Methods of that name in the class's supertypes, nearest first, each supertype once. */
    public Collection<impl.FunctionDescriptor> searchMethodsInSupertypes(Identifier name) {
        Class<?> owner = ownerDescriptor.jClass.klass;
        ArrayList<impl.FunctionDescriptor> result = new ArrayList<>();
        HashSet<Class<?>> seen = new HashSet<>();
        // Breadth-first walk. For class C extends B implements I, where B extends Object, the
        // queue yields C (skipped as the owner), then B and I, then Object, so the results come in
        // the order B, I, Object.
        ArrayDeque<Class<?>> queue = new ArrayDeque<>(List.of(owner));
        while (!queue.isEmpty()) {
            Class<?> klass = queue.remove();
            if (klass != owner) {
                result.addAll(methodsNamed(klass, name));
            }
            ArrayList<Class<?>> supertypes = new ArrayList<>(List.of(klass.getInterfaces()));
            if (klass.getSuperclass() != null) {
                // The superclass goes first, so it is searched before that class's interfaces; an
                // interface's superclass is null.
                supertypes.add(0, klass.getSuperclass());
            }
            for (Class<?> supertype : supertypes) {
                // seen queues each supertype once, so an interface implemented by both C and B is
                // searched only at its first encounter.
                if (seen.add(supertype)) {
                    queue.add(supertype);
                }
            }
        }
        return result;
    }

    /** The names of the class's methods and fields. */
    Collection<Identifier> functionAndVariableNames() {
        // Declared methods come first, then fields, with synthetic members included; inherited
        // members are not listed.
        LinkedHashSet<Identifier> names = new LinkedHashSet<>();
        Class<?> klass = ownerDescriptor.jClass.klass;
        for (Method method : klass.getDeclaredMethods()) {
            names.add(new Identifier(method.getName()));
        }
        for (Field field : klass.getDeclaredFields()) {
            names.add(new Identifier(field.getName()));
        }
        return names;
    }

    private static ArrayList<impl.FunctionDescriptor> methodsNamed(Class<?> klass, Identifier name) {
        ArrayList<impl.FunctionDescriptor> result = new ArrayList<>();
        for (Method method : klass.getDeclaredMethods()) {
            // getDeclaredMethods includes private and static methods but not inherited ones.
            // Synthetic methods, bridges among them, are skipped, and each overload gets its own
            // descriptor.
            if (!method.isSynthetic() && method.getName().equals(name.text)) {
                result.add(new impl.FunctionDescriptor(method));
            }
        }
        return result;
    }
}
