/*
 * Wraps one reflected Method; getName builds a new Identifier from the method's name on every
 * call.
 */
package impl;

import java.lang.reflect.Method;

/** A function: a Java method. */
public final class FunctionDescriptor implements NamedDescriptor, descriptors.CallableDescriptor {
    public final Method method;

    public FunctionDescriptor(Method method) {
        this.method = method;
    }

    @Override
    public names.Identifier getName() {
        return new names.Identifier(method.getName());
    }
}
