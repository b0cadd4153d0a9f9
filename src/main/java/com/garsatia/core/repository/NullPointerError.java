/*
 * Singleton error value for a caught null pointer exception, passing code 601 and the JVM category
 * to the parent error.
 */
package com.garsatia.core.repository;

/**
 * An unexpected JVM null pointer exception was caught
 */
public final class NullPointerError extends GarsatiaError2 {
  /**
   * Only instance; the private constructor forbids more.
   */
  public static final NullPointerError INSTANCE = new NullPointerError();

  private NullPointerError() {
    super(601, "JVM", "An data object was null when it should not have been", null);
  }

  /**
   * Every NullPointerError compares equal, matching the constant hash code below.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    } else {
      return !(o instanceof NullPointerError) ? false : true;
    }
  }

  @Override
  public int hashCode() {
    return 1304284424;
  }

  @Override
  public String toString() {
    return "GarsatiaNullPointerError";
  }
}
