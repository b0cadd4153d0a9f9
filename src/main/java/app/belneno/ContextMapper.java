/*
 * Function adapter that binds one S_2 context. It passes that context and each argument, cast to
 * Descriptor, to ComponentUtils.resolve and returns the result.
 */
package app.belneno;

import descriptors.Descriptor;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.types.S_2;

class ContextMapper implements Function1 {
    private final S_2 context;

    public ContextMapper(S_2 context) {
        this.context = context;
    }

    @Override
    public Object invoke(Object obj) {
        return ComponentUtils.resolve(this.context, (Descriptor) obj);
    }
}
