/*
 * Function0 wrapper whose invoke passes the stored delegate to DelegatedScope.resolve and returns
 * the result.
 */
package reflect.scope;

import kotlin.jvm.functions.Function0;

final class DelegatingFunction0 implements Function0 {
   private final Function0<?> delegate;

   public DelegatingFunction0(Function0<?> delegate) {
      this.delegate = delegate;
   }

   public final Object invoke() {
      return (Object)DelegatedScope.resolve(this.delegate);
   }
}
