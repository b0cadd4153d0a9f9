/*
 * Singleton Function1 that casts its argument to Callbacks and returns the result of
 * DescriptorMappers.mapClass; a non-null argument of another type throws ClassCastException.
 */
package reflect.scope;

import descriptors.Callbacks;

import kotlin.jvm.functions.Function1;

final class ClassMapper implements Function1 {
   public static final ClassMapper INSTANCE = new ClassMapper();

   public ClassMapper() {
   }

   public final Object invoke(Object c) {
      return DescriptorMappers.mapClass((Callbacks) c);
   }
}
