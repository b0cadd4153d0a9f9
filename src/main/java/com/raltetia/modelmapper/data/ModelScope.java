/*
 * Enumerates two scopes, DATA and STATE. Each carries a string value equal to its constant's name.
 */
package com.raltetia.modelmapper.data;

import org.jetbrains.annotations.NotNull;

enum ModelScope {
   DATA("DATA"),
   STATE("STATE");

   @NotNull
   private final String value;

   private ModelScope(String value) {
      this.value = value;
   }

   @NotNull
   public final String getValue() {
      return this.value;
   }
}
