/*
 * Describes a top-level Kotlin class by reflecting on its Java class. The constructor wraps the
 * components in a Container. For an enum class only, it collects the entries at once and defers
 * the member names to a LazyValue on the components' storage manager. The name comes from the
 * class id, and the owner is a package fragment for the id's package.
 */
package deserialized;

import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

import descriptors.DeclarationDescriptor;
import names.ClassIdentifier;
import names.Identifier;

/** A top-level class read from Kotlin metadata. */
public final class DeserializedClass implements descriptors.ClassDescriptor {
    public final ClassIdentifier classId;
    // Its value: the DeserializationComponents it was read with
    public final common.Container context;
    // For an enum class: value = entry name to entry, extra = the enum's member names; else null
    public final shared.Holder enumEntries;

    public DeserializedClass(ClassIdentifier classId, deserialization.ClassData data, deserialization.DeserializationComponents components) {
        this.classId = classId;
        this.context = new common.Container(components);
        Class<?> klass = data.kotlinClass.javaClass;
        // Non-enum classes skip all reflection and leave enumEntries null, so readers must check
        // for null.
        if (klass.isEnum()) {
            LinkedHashMap<Identifier, metadata.EnumEntryField> entries = new LinkedHashMap<>();
            for (Field field : klass.getDeclaredFields()) {
                // Only enum constants count, so other static fields are skipped. The LinkedHashMap
                // keeps the order that getDeclaredFields returns.
                if (field.isEnumConstant()) {
                    entries.put(new Identifier(field.getName()), new metadata.EnumEntryField(field));
                }
            }
            // The storage manager must be a LockBasedStorageManager, or this cast throws
            // ClassCastException.
            enumEntries = new shared.Holder(entries, new storage.LazyValue((storage.LockBasedStorageManager) components.storageManager, () -> {
                LinkedHashSet<Identifier> names = new LinkedHashSet<>();
                // getMethods and getFields list public members including inherited ones, so names
                // such as name and ordinal from Enum are collected too.
                List<Member> members = new ArrayList<>(List.of(klass.getMethods()));
                members.addAll(List.of(klass.getFields()));
                for (Member member : members) {
                    if (!member.isSynthetic()) {
                        names.add(new Identifier(member.getName()));
                    }
                }
                return names;
            }));
        } else {
            enumEntries = null;
        }
    }

    @Override
    public Identifier getName() {
        return classId.relativeName.shortName();
    }

    @Override
    public DeclarationDescriptor getContainingDeclaration() {
        // Builds a new PackageFragmentDescriptor on each call, so two calls return distinct
        // objects.
        return new impl.PackageFragmentDescriptor(classId.packageName);
    }
}
