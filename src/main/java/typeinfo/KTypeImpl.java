/*
 * Renders a TypeInfo tree as type text: a Java class, then angle-bracketed arguments, then a
 * trailing question mark for nullable types. toString chooses the arguments by TypeInfo kind. It
 * wraps each parameter of a ParameterizedTypeInfo in a child KTypeImpl whose provider is an
 * ArgumentTypeProvider for this instance and that position, so the text is built recursively. The
 * kTypeProvider and cache fields are not read by toString.
 */
package typeinfo;

import lambdas.ToStringFunction;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import kotlin.reflect.KType;

import java.util.ArrayList;
import java.util.Collection;

public final class KTypeImpl {
    public KType cache;
    public final TypeInfo typeInfo;
    public final Function0<Object> kTypeProvider;

    public KTypeImpl(TypeInfo typeInfo, Function0<Object> kTypeProvider) {
        Intrinsics.checkNotNullParameter(typeInfo, "typeInfo");
        Intrinsics.checkNotNullParameter(kTypeProvider, "kTypeProvider");
        this.typeInfo = typeInfo;
        this.kTypeProvider = kTypeProvider;
    }

    @Override
    public final String toString() {
        Collection arguments;
        TypeInfo typeInfo = this.typeInfo;
        // Simple and star types have no arguments; any other TypeInfo implementation throws
        // NoWhenBranchMatchedException.
        boolean isSimple = typeInfo instanceof SimpleTypeInfo;
        Collection emptyList = CollectionsKt.emptyList();
        if (isSimple) {
            arguments = emptyList;
        } else if (typeInfo instanceof ParameterizedTypeInfo) {
            ArrayList params = ((ParameterizedTypeInfo) typeInfo).params;
            ArrayList argumentList = new ArrayList(CollectionsKt.collectionSizeOrDefault(params, 10));
            int index = 0;
            for (Object param : params) {
                int nextIndex = index + 1;
                // index goes negative only after int overflow past Integer.MAX_VALUE elements.
                // throwIndexOverflow then throws, so the throw null is never reached.
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                // Each child is given its position, so params [A, B] yield children at indexes 0
                // and 1.
                argumentList.add(new KTypeImpl((TypeInfo) param, new ArgumentTypeProvider(this, index)));
                index = nextIndex;
            }
            arguments = argumentList;
        } else {
            if (!Intrinsics.areEqual(typeInfo, StarTypeInfo.STAR)) {
                throw new NoWhenBranchMatchedException();
            }
            arguments = emptyList;
        }
        String typeArguments;
        if (!arguments.isEmpty()) {
            // The argument list is built again for joining, as in the compiled code.
            Collection joined = emptyList;
            if (!isSimple) {
                if (typeInfo instanceof ParameterizedTypeInfo) {
                    ArrayList params = ((ParameterizedTypeInfo) typeInfo).params;
                    ArrayList argumentList = new ArrayList(CollectionsKt.collectionSizeOrDefault(params, 10));
                    joined = argumentList;
                    int index = 0;
                    for (Object param : params) {
                        int nextIndex = index + 1;
                        if (index < 0) {
                            CollectionsKt.throwIndexOverflow();
                            throw null;
                        }
                        argumentList.add(new KTypeImpl((TypeInfo) param, new ArgumentTypeProvider(this, index)));
                        index = nextIndex;
                    }
                } else if (!Intrinsics.areEqual(typeInfo, StarTypeInfo.STAR)) {
                    throw new NoWhenBranchMatchedException();
                }
            }
            // A limit of -1 disables truncation, so the "..." marker is never used; each child is
            // rendered by ToStringFunction.
            typeArguments = CollectionsKt.joinToString(joined, ", ", "<", ">", -1, "...", (Function1) new ToStringFunction());
        } else {
            typeArguments = "";
        }
        Class jClass = typeInfo.getJClass();
        boolean nullable = typeInfo.isNullable();
        StringBuilder builder = new StringBuilder();
        // Appends Class.toString, which prefixes "class " or "interface ". For example,
        // StarTypeInfo.STAR renders as "class java.lang.Object?" and a nullable SimpleTypeInfo for
        // String renders as "class java.lang.String?".
        builder.append(jClass);
        builder.append(typeArguments);
        builder.append(nullable ? "?" : "");
        return builder.toString();
    }
}
