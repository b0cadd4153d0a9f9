/*
 * Three validation outcomes; getEntries returns one EnumEntries list, built once from values()
 * when the class loads, in declaration order.
 */
package validation;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

import org.jetbrains.annotations.NotNull;

public enum ValidationResult {
   VALID, INVALID, SKIPPED;

   private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

   @NotNull
public static EnumEntries getEntries() {
      return ENTRIES;
   }
}
