/*
 * Zero-argument function that returns LazyTypeHolder.computeValue for the holder bound at
 * construction, computing only when invoked.
 */
package app.belneno;

import kotlin.jvm.functions.Function0;

class TypeSupplier implements Function0 {
    private final LazyTypeHolder owner;

    public TypeSupplier(LazyTypeHolder owner) {
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        return LazyTypeHolder.computeValue(this.owner);
    }
}
