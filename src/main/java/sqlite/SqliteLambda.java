/*
 * Bundles many small callbacks into one class: invoke switches on kind and casts first, second and
 * the argument to whatever that branch needs. The branches cover a database match test, a type-use
 * annotation check, a type argument lookup, and settling a promise from a fetch response state.
 * Others cancel a call, report an override conflict, unregister a subscription or listener,
 * dispatch an event, or resolve enum entries, nested classes, accessors and package classes. As an
 * okhttp3.Callback, the same object resumes the coroutine Continuation held in second. The fields
 * are fixed at construction, so the creator must pair each kind with objects of the matching
 * types.
 */
package sqlite;

import player.delegate.UnsupportedTypeException;

import enhancement.AnnotationContext;
import enhancement.IndexedTypeArguments;
import enhancement.TypeProjection;

import metadata.EnumEntryField;

import typesystem.ClassifierReference;

import checks.Intrinsics;

import expo.modules.fetch.NativeRequest;
import expo.modules.fetch.ResponseState;
import expo.modules.kotlin.exception.CodedException;
import expo.modules.kotlin.exception.UnexpectedException;
import expo.modules.sqlite.NativeDatabase;
import expo.modules.sqlite.OpenDatabaseOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import descriptors.NoSource;

import impl.PackageFragmentDescriptor;
import impl.FunctionDescriptor;

import loading.ClassUtils;

import lazy.NoClassValue;

import okhttp3.Response;

public final class SqliteLambda implements Function1, okhttp3.Callback {
    /**
     * Selects the invoke branch: 0 to 11 each have their own case, and every other value,
     * negatives included, runs the default package class lookup.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * Nothing is checked here; a wrong type for first or second only fails as a ClassCastException
     * when invoke or a callback runs.
     */
    public SqliteLambda(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * A cancelled call never resumes the continuation from here; only a failure on a live call is
     * passed on as a failed result.
     */
    @Override
    public void onFailure(okhttp3.Call call, IOException e) {
        if (!call.isCanceled()) {
            ((kotlin.coroutines.Continuation) second).resumeWith(util.Functions.failure(e));
        }
    }

    @Override
    public final Object invoke(Object p1) {
        switch (kind) {
            case 0: {
                NativeDatabase database = (NativeDatabase) p1;
                OpenDatabaseOptions options = (OpenDatabaseOptions) second;
                Intrinsics.checkParameter("it", database);
                // Matches only a database with the same path and the same options, and never when
                // the options ask for a new connection. In that case the result is always false.
                return Intrinsics.areEqual(database.databasePath, (String) first) && Intrinsics.areEqual(database.openOptions, options) && !options.getUseNewConnection();
            }
            case 1: {
                // Whether the annotation applies to type uses.
                AnnotationContext context = (AnnotationContext) first;
                enhancement.TypeAndQualifiers typeAndQualifiers = (enhancement.TypeAndQualifiers) second;
                markers.TypeMarker type = typeAndQualifiers.type;
                annotations.AnnotationDescriptor annotation = (annotations.AnnotationDescriptor) p1;
                // Any Java annotation marked typeUse is accepted at once, and so is any Java
                // annotation when the context is type parameter bounds.
                if (annotation instanceof lazy.JavaAnnotationDescriptor) {
                    if (((lazy.JavaAnnotationDescriptor) annotation).typeUse || context.position == qualifiers.ApplicabilityTarget.TYPE_PARAMETER_BOUNDS) {
                        return true;
                    }
                }
                // Otherwise the annotation counts only when the type's classifier has a builtin
                // kind and its TARGET argument names TYPE; for example targets FIELD and TYPE give
                // true, while FIELD alone, an empty list or no TARGET gives false.
                if (type != null) {
                    ClassifierReference classifierReference = (ClassifierReference) type;
                    descriptors.ClassifierDescriptor classifier = classifierReference.typeConstructor().declarationDescriptor();
                    if (classifier != null && builtins.Builtins.builtinKind(classifier) != null) {
                        Object targetArgument = qualifiers.AnnotationArguments.findArgument(annotation, builtins.KnownNames.TARGET);
                        if (targetArgument != null) {
                            ArrayList targets = qualifiers.AnnotationArguments.enumNames(targetArgument, false);
                            if (!targets.isEmpty()) {
                                Iterator iterator = targets.iterator();
                                while (iterator.hasNext()) {
                                    if (Intrinsics.areEqual((String) iterator.next(), "TYPE")) {
                                        return true;
                                    }
                                }
                                return false;
                            }
                        }
                    }
                }
                return false;
            }
            case 2: {
                // Qualifiers for the type argument at the given index.
                IndexedTypeArguments indexedArguments = (IndexedTypeArguments) first;
                TypeProjection[] typeProjections = (TypeProjection[]) second;
                // The argument arrives as a boxed Number and is read as an int index.
                int index = ((java.lang.Number) p1).intValue();
                TypeProjection projection;
                // Indexed qualifiers take priority when they hold a projection for this index.
                if ((indexedArguments != null) && ((projection = (TypeProjection) indexedArguments.qualifiers.get(index)) != null)) {
                    return projection;
                }
                // The fallback is the array element when the index is in range; with two
                // projections, index 5 or -1 gives TypeProjection.NONE.
                if (0 <= index && index < typeProjections.length) {
                    projection = typeProjections[index];
                } else {
                    projection = TypeProjection.NONE;
                }
                return projection;
            }
            case 3: {
                ResponseState state = (ResponseState) p1;
                expo.modules.kotlin.Promise promise = (expo.modules.kotlin.Promise) this.first;
                Intrinsics.checkParameter("state", state);
                // Only these two states settle the promise; any other state returns without
                // resolving or rejecting it.
                if (state == ResponseState.RESPONSE_RECEIVED) {
                    promise.resolve();
                } else if (state == ResponseState.ERROR_RECEIVED) {
                    NativeRequest request = (NativeRequest) second;
                    Exception failure = request.response.error;
                    CodedException error = null;
                    // A CodedException is rejected as is and any other exception is wrapped in
                    // UnexpectedException; when the response holds no error, a ModuleException is
                    // used instead.
                    if (failure != null) {
                        if (failure instanceof CodedException) {
                            error = (CodedException) failure;
                        } else {
                            error = new UnexpectedException(failure);
                        }
                    }
                    if (error == null) {
                        error = new ModuleException(13);
                    }
                    promise.reject(error);
                }
                return base.UnitValue.INSTANCE;
            }
            case 4: {
                // The Call comes from first; the Unit result lets this object serve as a Kotlin
                // unit-returning lambda.
                try {
                    ((okhttp3.Call) first).cancel();
                } catch (Throwable ignored) {
                    // Failures while cancelling are ignored.
                }
                return base.UnitValue.INSTANCE;
            }
            case 5: {
                descriptors.CallableDescriptor secondDescriptor = (descriptors.CallableDescriptor) p1;
                overrides.ConflictHandler handler = (overrides.ConflictHandler) this.first;
                // The descriptor held in second is reported as the first of the pair and the
                // argument as the second, so conflict sees them in that order.
                descriptors.CallableDescriptor firstDescriptor = (descriptors.CallableDescriptor) second;
                Intrinsics.checkParameter("second", secondDescriptor);
                handler.conflict(firstDescriptor, secondDescriptor);
                return base.UnitValue.INSTANCE;
            }
            case 6: {
                ((dispatch.Dispatcher) this.first).unregister((common.Subscription) second);
                return base.UnitValue.INSTANCE;
            }
            case 7: {
                common.ListenerOwner listenerOwner = (common.ListenerOwner) this.first;
                common.Listener listener = (common.Listener) second;
                ((CopyOnWriteArrayList) listenerOwner.registry.listeners).remove(listener);
                return base.UnitValue.INSTANCE;
            }
            case 8: {
                shared.Holder entries = (shared.Holder) this.first;
                deserialized.DeserializedClass deserializedClass = (deserialized.DeserializedClass) second;
                common.Container deserializationContext = deserializedClass.context;
                names.Identifier entryName = (names.Identifier) p1;
                Intrinsics.checkParameter("name", entryName);
                // An unknown name gives null; a known entry yields a descriptor built from the
                // deserialization context's storage manager and the lazy value in entries.extra,
                // with annotations loaded lazily.
                EnumEntryField entry = (EnumEntryField) ((LinkedHashMap) entries.value).get(entryName);
                return entry != null ? impl.EnumEntryClassDescriptor.create(((deserialization.DeserializationComponents) deserializationContext.value).storageManager, deserializedClass, entryName, (storage.LazyValue) entries.extra, new deserialized.LazyAnnotations(((deserialization.DeserializationComponents) deserializationContext.value).storageManager, new callbacks.DeferredCall(deserializedClass, entry, 2, false)), NoSource.INSTANCE) : null;
            }
            case 9: {
                // The argument is an array whose first element is read as the event value, so it
                // must hold at least one element.
                java.lang.Object[] destructured = (java.lang.Object[]) p1;
                String value = (String) destructured[0];
                // Each handler receives the source from second and the value, in list order.
                for (events.EventHandler eventHandler : (ArrayList<events.EventHandler>) ((events.EventEmitter) this.first).handlers) {
                    eventHandler.onEvent((events.EventSource) second, value);
                }
                return base.UnitValue.INSTANCE;
            }
            case 10: {
                // Finds a nested class of the owner by name.
                lazy.LazyClassMemberScope scope = (lazy.LazyClassMemberScope) this.first;
                shared.Holder c = (shared.Holder) second;
                names.Identifier name = (names.Identifier) p1;
                Intrinsics.checkParameter("name", name);
                storage.LazyValue innerClassNames = scope.innerClassNames;
                descriptors.ClassDescriptor owner = scope.ownerDescriptor;
                descriptors.ClassDescriptor result = null;
                // Three sources are tried in turn: declared inner class names, then generated
                // nested names, then enum entries; a name found in none gives null.
                if (((Set) innerClassNames.invoke()).contains(name)) {
                    reflection.ClassFinder classFinder = ((components.ResolverComponents) c.value).javaClassFinder;
                    names.ClassIdentifier ownerId = resolve.Descriptors.classId(owner);
                    Intrinsics.checkNotNull(ownerId);
                    names.ClassIdentifier nestedId = ownerId.nested(name);
                    names.QualifiedName packageName = nestedId.packageName;
                    // The binary name joins nested names with '$'; for package a.b and nested
                    // Outer.Inner this gives "a.b.Outer$Inner", and in the root package just
                    // "Outer$Inner".
                    String relativeName = StringsKt.replace(nestedId.relativeName.raw.text, '.', '$', false);
                    String className = !packageName.raw.isRoot() ? packageName.raw.text + "." + relativeName : relativeName;
                    // When the class cannot be loaded, javaClass stays null and so does the
                    // result.
                    java.lang.Class loadedClass = ClassUtils.tryLoadClass(classFinder.classLoader, className);
                    structure.ReflectClass javaClass;
                    if (loadedClass != null) {
                        javaClass = new structure.ReflectClass(loadedClass);
                    } else {
                        javaClass = null;
                    }
                    if (javaClass != null) {
                        result = new lazy.LazyClassDescriptor(c, owner, javaClass, null);
                    }
                } else if (((Set) scope.generatedNestedClassNames.invoke()).contains(name)) {
                    List builder = CollectionsKt.createListBuilder();
                    List generated = CollectionsKt.build(builder);
                    // No generated class gives null and exactly one is returned, while two or more
                    // throw IllegalStateException.
                    int size = generated.size();
                    if (size != 0) {
                        if (size != 1) {
                            throw new IllegalStateException(("Multiple classes with same name are generated: " + generated).toString());
                        }
                        result = (descriptors.ClassDescriptor) CollectionsKt.single(generated);
                    }
                } else {
                    // An enum entry is matched through the Java field of that name.
                    structure.JavaField field = (structure.JavaField) ((Map) scope.enumEntries.invoke()).get(name);
                    if (field != null) {
                        components.ResolverComponents resolverComponents = (components.ResolverComponents) c.value;
                        storage.StorageManager storageManager = resolverComponents.storageManager;
                        lazy.ScopeLambda computeEntries = new lazy.ScopeLambda(scope, 2);
                        // The cast requires the resolver's storage manager to be a
                        // LockBasedStorageManager, which backs the lazy entry value computed by
                        // ScopeLambda.
                        storage.LockBasedStorageManager lockBasedManager = (storage.LockBasedStorageManager) storageManager;
                        storage.LazyValue lazyValue = new storage.LazyValue(lockBasedManager, computeEntries);
                        result = impl.EnumEntryClassDescriptor.create(resolverComponents.storageManager, scope.ownerDescriptor, name, lazyValue, util.Functions.annotations(c, field), resolverComponents.sourceFactory.source(field));
                    }
                }
                return result;
            }
            case 11: {
                impl.NamedDescriptor function = (FunctionDescriptor) this.first;
                lazy.LazyClassMemberScope scope = (lazy.LazyClassMemberScope) second;
                names.Identifier accessorName = (names.Identifier) p1;
                Intrinsics.checkParameter("accessorName", accessorName);
                // When the function's own name matches, only that function is returned; otherwise
                // the scope's methods of that name come first, followed by those found in
                // supertypes.
                return Intrinsics.areEqual(function.getName(), accessorName) ? CollectionsKt.listOf(function) : CollectionsKt.plus(scope.searchMethodsByName(accessorName), scope.searchMethodsInSupertypes(accessorName));
            }
            default: {
                // Finds a class of the package, using Kotlin metadata when present.
                lazy.PackageScope packageScope = (lazy.PackageScope) this.first;
                shared.Holder scopeContext = packageScope.context;
                shared.Holder c = (shared.Holder) second;
                components.ResolverComponents resolverComponents = (components.ResolverComponents) c.value;
                lazy.FindClassRequest request = (lazy.FindClassRequest) p1;
                Intrinsics.checkParameter("request", request);
                PackageFragmentDescriptor packageDescriptor = packageScope.packageDescriptor;
                // The requested class id joins this package's name with the requested simple name.
                names.ClassIdentifier requestedId = new names.ClassIdentifier(packageDescriptor.fqName, request.name);
                structure.ReflectClass javaClass = request.javaClass;
                shared.Tagged lookup = null;
                // With a known Java class, its name is loaded through the Kotlin class finder's
                // loader and wrapped as a Kotlin class handle; without one, the finder looks up
                // the id directly.
                if (javaClass != null) {
                    reflection.ClassFinder kotlinClassFinder = resolverComponents.kotlinClassFinder;
                    ((components.ResolverComponents) scopeContext.value).deserializedResolver.components().settings.getClass();
                    names.QualifiedName fqName = javaClass.fqName();
                    if (fqName != null) {
                        String binaryName = fqName.raw.text;
                        if (binaryName != null) {
                            java.lang.Class clazz = ClassUtils.tryLoadClass(kotlinClassFinder.classLoader, binaryName);
                            if (clazz != null) {
                                reflection.KotlinClassHandle handle = reflection.KotlinClassFactory.create(clazz);
                                if (handle != null) {
                                    lookup = new shared.Tagged(15, handle);
                                }
                            }
                        }
                    }
                } else {
                    reflection.ClassFinder kotlinClassFinder = resolverComponents.kotlinClassFinder;
                    ((components.ResolverComponents) scopeContext.value).deserializedResolver.components().settings.getClass();
                    lookup = kotlinClassFinder.findKotlinClass(requestedId, versions.MetadataVersion.INSTANCE);
                }
                reflection.KotlinClassHandle kotlinClass = lookup != null ? (reflection.KotlinClassHandle) lookup.value : null;
                names.ClassIdentifier foundId = kotlinClass != null ? structure.ClassIds.of(kotlinClass.javaClass) : null;
                descriptors.ClassDescriptor result = null;
                // A Kotlin class that turns out to be nested or local gives null, with no Java
                // fallback.
                if (foundId == null || !foundId.isNested() && !foundId.local) {
                    lazy.KotlinClassLookupResult lookupResult = lazy.ClassNotFound.INSTANCE;
                    if (kotlinClass != null) {
                        // Only a CLASS kind is deserialized; any other kind becomes NoClassValue,
                        // which also yields null without the Java fallback.
                        if ((kinds.KotlinClassKind) kotlinClass.header.kind == kinds.KotlinClassKind.CLASS) {
                            binary.DeserializedResolver resolver = ((components.ResolverComponents) scopeContext.value).deserializedResolver;
                            deserialization.ClassData classData = resolver.readClassData(kotlinClass);
                            descriptors.ClassDescriptor deserializedDescriptor;
                            // When no class data can be read, the result stays ClassNotFound and
                            // the Java fallback below runs.
                            if (classData == null) {
                                deserializedDescriptor = null;
                            } else {
                                deserializedDescriptor = resolver.components().classDeserializer.deserialize(structure.ClassIds.of(kotlinClass.javaClass), classData);
                            }
                            if (deserializedDescriptor != null) {
                                lookupResult = new lazy.FoundClass(deserializedDescriptor);
                            }
                        } else {
                            lookupResult = NoClassValue.INSTANCE;
                        }
                    }
                    if (lookupResult instanceof lazy.FoundClass) {
                        result = ((lazy.FoundClass) lookupResult).descriptor;
                    } else if (!(lookupResult instanceof NoClassValue)) {
                        if (!(lookupResult instanceof lazy.ClassNotFound)) {
                            // Any lookup result other than the three known outcomes is rejected
                            // with UnsupportedTypeException.
                            throw new UnsupportedTypeException(0);
                        }
                        // When the request gave no Java class, one is loaded by its binary name,
                        // built as in the nested class branch.
                        if (javaClass == null) {
                            reflection.ClassFinder javaClassFinder = resolverComponents.javaClassFinder;
                            String relativeName = StringsKt.replace(requestedId.relativeName.raw.text, '.', '$', false);
                            names.QualifiedName packageName = requestedId.packageName;
                            String className = !packageName.raw.isRoot() ? packageName.raw.text + "." + relativeName : relativeName;
                            java.lang.Class loadedClass = ClassUtils.tryLoadClass(javaClassFinder.classLoader, className);
                            if (loadedClass != null) {
                                javaClass = new structure.ReflectClass(loadedClass);
                            } else {
                                javaClass = null;
                            }
                        }
                        names.QualifiedName classFqName = javaClass != null ? javaClass.fqName() : null;
                        // The class is accepted only when its parent name is this package; in
                        // package a.b, a.b.C qualifies, but a.b.C.D (parent a.b.C) and a
                        // root-level class do not.
                        if (classFqName != null && !classFqName.raw.isRoot() && classFqName.parent().equals(packageDescriptor.fqName)) {
                            result = new lazy.LazyClassDescriptor(c, packageDescriptor, javaClass, null);
                        }
                    }
                }
                return result;
            }
        }
    }

    /**
     * The Response is handed on unclosed, so the resumed code must close it.
     */
    @Override
    public void onResponse(okhttp3.Call call, Response response) {
        ((kotlin.coroutines.Continuation) second).resumeWith(response);
    }
}
