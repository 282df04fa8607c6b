// Stands for a merged lambda. Kind 1 is KTypeImpl's lazy argument type:
// (parent.cache ?: parent.kTypeProvider().also { parent.cache = it }).arguments[index].type
package f8;

import kotlin.reflect.KType;

import typeinfo.KTypeImpl;

public final class r_2 implements kotlin.jvm.functions.Function0<Object> {
    private final KTypeImpl parent;
    private final int index;

    public r_2(Object parent, int index, int kind) {
        if (kind != 1) throw new IllegalArgumentException("No lambda of kind " + kind);
        this.parent = (KTypeImpl) parent;
        this.index = index;
    }

    @Override
    public Object invoke() {
        c8.u_2 full = parent.cache;
        if (full == null) {
            full = c8.u_2.of((KType) parent.kTypeProvider.invoke());
            parent.cache = full;
        }
        return full.getArguments().get(index).getType();
    }
}
