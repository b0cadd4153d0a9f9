/*
 * Singleton Function1 that casts its argument to FunctionDescriptor and returns
 * DescriptorMappers.mapValue; another non-null type throws ClassCastException.
 */
package reflect.scope;

import descriptors.FunctionDescriptor;

import kotlin.jvm.functions.Function1;

final class ValueMapper implements Function1 {
   public static final ValueMapper INSTANCE = new ValueMapper();

   public ValueMapper() {
   }

   public final Object invoke(Object f) {
      return DescriptorMappers.mapValue((FunctionDescriptor) f);
   }
}
