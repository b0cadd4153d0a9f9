/*
 * Stateless function adapter that casts its argument to S_2 and returns LazyTypeHolder.mapType of
 * it, so one shared instance suffices.
 */
package app.belneno;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.types.S_2;

class TypeMapper implements Function1 {
    public static final TypeMapper instance = new TypeMapper();

    public TypeMapper() {
    }

    @Override
    public Object invoke(Object obj) {
        return LazyTypeHolder.mapType((S_2) obj);
    }
}
