/*
 * Singleton Function1 that casts its argument to Name and returns
 * MemberScope.Companion.allNameFilter for it; a non-null argument of another type throws
 * ClassCastException.
 */
package reflect.scope;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.name.Name;

import reflect.scope.MemberScope.Companion;

final class NameConverter implements Function1 {
   public static final NameConverter INSTANCE = new NameConverter();

   public NameConverter() {
   }

   public final Object invoke(Object it) {
      return Companion.allNameFilter((Name) it);
   }
}
