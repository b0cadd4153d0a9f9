/*
 * Singleton error value for a caught illegal-argument exception, passing code 603 and the JVM
 * category to the parent error.
 */
package com.garsatia.core.repository;

/**
 * An unexpected JVM illegal argument exception was caught
 */
public final class IllegalArgumentError extends GarsatiaError2 {
  /**
   * Shared instance; no other can be built, since the constructor is private.
   */
  public static final IllegalArgumentError INSTANCE = new IllegalArgumentError();

  private IllegalArgumentError() {
    super(603, "JVM", "An illegal argument was passed to a method", null);
  }

  /**
   * Equal to any IllegalArgumentError, matching the fixed hash code.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    } else {
      return !(o instanceof IllegalArgumentError) ? false : true;
    }
  }

  @Override
  public int hashCode() {
    return -1685068149;
  }

  @Override
  public String toString() {
    return "GarsatiaIllegalArgumentError";
  }
}
