/*
 * Function0 bound to one LazyScope; invoke returns LazyScope.compute applied to that owner.
 */
package reflect.scope;

import kotlin.jvm.functions.Function0;

final class InvokeFunction0Adapter implements Function0 {
   private final LazyScope owner;
   public InvokeFunction0Adapter(LazyScope owner) {
      this.owner = owner;

   }

   public final Object invoke() {
      return (Object)LazyScope.compute(owner);
   }
}
