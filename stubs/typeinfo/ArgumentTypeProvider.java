// Stands for a merged lambda: KTypeImpl's lazy argument type,
// (parent.cache ?: parent.kTypeProvider().also { parent.cache = it }).arguments[index].type
package typeinfo;

import kotlin.reflect.KType;

public final class ArgumentTypeProvider implements kotlin.jvm.functions.Function0<Object> {
    private final KTypeImpl parent;
    private final int index;

    public ArgumentTypeProvider(KTypeImpl parent, int index) {
        this.parent = parent;
        this.index = index;
    }

    @Override
    public Object invoke() {
        KType full = parent.cache;
        if (full == null) {
            full = (KType) parent.kTypeProvider.invoke();
            parent.cache = full;
        }
        return full.getArguments().get(index).getType();
    }
}
