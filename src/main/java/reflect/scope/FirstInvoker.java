/*
 * Function0 bound to one CachedScope; each invoke returns CachedScope.computeFirst for that owner.
 */
package reflect.scope;

import kotlin.jvm.functions.Function0;

final class FirstInvoker implements Function0 {
   private final CachedScope owner;

   public FirstInvoker(CachedScope owner) {
      this.owner = owner;
   }

   public final Object invoke() {
      return (Object)CachedScope.computeFirst(this.owner);
   }
}
