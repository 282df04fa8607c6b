package typeinfo;

import B4.T_2;

import lambdas.ToStringFunction;

import H7.p_2;
import H7.q_2;
import H7.x_2;

import V7.g_2;

import c8.u_2;

import f8.r_2;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Wraps a TypeInfo. Only SimpleTypeInfo, ParameterizedTypeInfo and StarTypeInfo are accepted. Any
 * other implementation makes toString throw.
 */
public final class KTypeImpl {
    public u_2 cache;
    public final TypeInfo typeInfo;
    public final U7.a_2 kTypeProvider;

    public KTypeImpl(TypeInfo typeInfo, U7.a_2 kTypeProvider) {
        g_2.f("typeInfo", typeInfo);
        g_2.f("kTypeProvider", kTypeProvider);
        this.typeInfo = typeInfo;
        this.kTypeProvider = kTypeProvider;
    }

    @Override
    public final String toString() {
        Collection arguments;
        TypeInfo typeInfo = this.typeInfo;
        boolean isSimple = typeInfo instanceof SimpleTypeInfo;
        Collection emptyList = x_2.m;
        if (isSimple) {
            arguments = emptyList;
        } else if (typeInfo instanceof ParameterizedTypeInfo) {
            ArrayList params = ((ParameterizedTypeInfo) typeInfo).params;
            ArrayList argumentList = new ArrayList(q_2.Z(params));
            int index = 0;
            for (Object param : params) {
                int nextIndex = index + 1;
                // index becomes negative only after int overflow, which would take more than
                // Integer.MAX_VALUE parameters.
                if (index < 0) {
                    p_2.Y();
                    throw null;
                }
                // Each parameter becomes its own KTypeImpl, tagged with its position in params.
                argumentList.add(new KTypeImpl((TypeInfo) param, new r_2(this, index, 1)));
                index = nextIndex;
            }
            arguments = argumentList;
        } else {
            if (!g_2.b(typeInfo, StarTypeInfo.STAR)) {
                // Any TypeInfo other than the three known kinds ends up here.
                throw new T_2(0);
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
                    ArrayList argumentList = new ArrayList(q_2.Z(params));
                    joined = argumentList;
                    int index = 0;
                    for (Object param : params) {
                        int nextIndex = index + 1;
                        if (index < 0) {
                            p_2.Y();
                            throw null;
                        }
                        argumentList.add(new KTypeImpl((TypeInfo) param, new r_2(this, index, 1)));
                        index = nextIndex;
                    }
                } else if (!g_2.b(typeInfo, StarTypeInfo.STAR)) {
                    throw new T_2(0);
                }
            }
            // Arguments are joined as "<a, b>". A type with no arguments gets no angle brackets at
            // all.
            typeArguments = H7.o_2.u0(joined, ", ", "<", ">", new ToStringFunction(), 24);
        } else {
            typeArguments = "";
        }
        Class jClass = typeInfo.getJClass();
        boolean nullable = typeInfo.isNullable();
        StringBuilder builder = new StringBuilder();
        // Class.toString adds "class " or "interface " in front of the name, except for
        // primitives. For example, a nullable simple String prints "class java.lang.String?" and
        // STAR prints "class java.lang.Object?".
        builder.append(jClass);
        builder.append(typeArguments);
        builder.append(nullable ? "?" : "");
        return builder.toString();
    }
}
