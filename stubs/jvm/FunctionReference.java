// Stands for kotlin.jvm.internal.FunctionReferenceImpl (a reference to a named function). It extends
// kotlin's Lambda instead: FunctionReferenceImpl implements kotlin.Function raw, which javac can't
// join with the Function0<Object> that its subclass implements.
package jvm;

import kotlin.jvm.internal.Lambda;

public abstract class FunctionReference extends Lambda<Object> {
    /**
     * Owner, name, signature and flags are dropped here, unlike FunctionReferenceImpl, which keeps
     * them for reflection.
     */
    public FunctionReference(int arity, Class owner, String name, String signature, int flags) {
        super(arity);
    }
}
