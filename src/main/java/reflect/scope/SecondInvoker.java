/*
 * Function0 bound to one CachedScope; each invoke returns CachedScope.computeSecond for that
 * owner.
 */
package reflect.scope;

import kotlin.jvm.functions.Function0;

final class SecondInvoker implements Function0 {
   private final CachedScope owner;

   public SecondInvoker(CachedScope owner) {
      this.owner = owner;
   }

   public final Object invoke() {
      return (Object)CachedScope.computeSecond(this.owner);
   }
}
