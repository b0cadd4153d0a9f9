/*
 * Singleton Function1 that casts its argument to DarkModePredicate and returns
 * DescriptorMappers.mapProperty; another non-null type throws ClassCastException.
 */
package reflect.scope;

import descriptors.DarkModePredicate;

import kotlin.jvm.functions.Function1;

final class PropertyMapper implements Function1 {
   public static final PropertyMapper INSTANCE = new PropertyMapper();

   public PropertyMapper() {
   }

   public final Object invoke(Object p) {
      return DescriptorMappers.mapProperty((DarkModePredicate) p);
   }
}
