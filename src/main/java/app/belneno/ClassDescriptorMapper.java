/*
 * Adapts BuiltInsLookup.lookup into a one-argument function. It binds the built-ins object given
 * at construction and casts each argument to Descriptor, so any other argument type fails the
 * cast.
 */
package app.belneno;

import descriptors.Descriptor;

import kotlin.jvm.functions.Function1;

class ClassDescriptorMapper implements Function1 {
    private final kotlin.reflect.jvm.internal.impl.builtins.l_2 builtIns;

    public ClassDescriptorMapper(kotlin.reflect.jvm.internal.impl.builtins.l_2 builtIns) {
        this.builtIns = builtIns;
    }

    @Override
    public Object invoke(Object obj) {
        return BuiltInsLookup.lookup(this.builtIns, (Descriptor) obj);
    }
}
