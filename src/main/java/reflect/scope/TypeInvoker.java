/*
 * Function0 holding one F0_2 value; invoke passes it to BreakpointPredicate.computeForType and
 * returns the result.
 */
package reflect.scope;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.jvm.internal.impl.types.F0_2;

final class TypeInvoker implements Function0 {
   private final F0_2 owner;

   public TypeInvoker(F0_2 owner) {
      this.owner = owner;
   }

   public final Object invoke() {
      return (Object)BreakpointPredicate.computeForType(this.owner);
   }
}
