/*
 * Abstract flag holder with two singletons: EmptyFlags returns 0, and NonEmptyFlags returns a mask
 * built from KindFilter masks. toString gives only the simple class name.
 */
package reflect.scope;

public abstract class FlagSet {
   public abstract int getFlags();

   public String toString() {
      // Output is the subclass name, for example EmptyFlags, never the flag value.
      String forInspection = this.getClass().getSimpleName();
      return forInspection;
   }

   public static final class EmptyFlags extends FlagSet {
      public static final EmptyFlags EMPTY = new EmptyFlags();
      private static final int flags = 0;

      private EmptyFlags() {
         super();
      }

      public int getFlags() {
         return flags;
      }
   }

   public static final class NonEmptyFlags extends FlagSet {
      public static final NonEmptyFlags NON_EMPTY = new NonEmptyFlags();
      // Every kind except functions and variables.
      private static final int flags = KindFilter.Companion.getAllKindsMask() & ~(KindFilter.Companion.getFunctionsMask() | KindFilter.Companion.getVariablesMask());

      private NonEmptyFlags() {
         super();
      }

      public int getFlags() {
         return flags;
      }
   }
}
