/*
 * Function0 bound to one BreakpointPredicate; invoke returns BreakpointPredicate.computeForOwner
 * applied to that stored owner.
 */
package reflect.scope;

import kotlin.jvm.functions.Function0;

final class TypeHashInvoker implements Function0 {
   private final BreakpointPredicate owner;

   public TypeHashInvoker(BreakpointPredicate owner) {
      this.owner = owner;
   }

   public final Object invoke() {
      return (Object)BreakpointPredicate.computeForOwner(this.owner);
   }
}
