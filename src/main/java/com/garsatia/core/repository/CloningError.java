/*
 * Singleton error value for a failed clone, reported with code 600 in the JVM category.
 */
package com.garsatia.core.repository;

/**
 * An unexpected JVM cloning exception was caught
 */
public final class CloningError extends GarsatiaError2 {
  /**
   * Shared instance; the private constructor allows no others.
   */
  public static final CloningError INSTANCE = new CloningError();

  private CloningError() {
    super(600, "JVM", "The data object could not be cloned", null);
  }

  /**
   * Equality is by type alone, which keeps it consistent with the constant hash code.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    } else {
      return !(o instanceof CloningError) ? false : true;
    }
  }

  @Override
  public int hashCode() {
    return 1758610020;
  }

  @Override
  public String toString() {
    return "GarsatiaCloningError";
  }
}
