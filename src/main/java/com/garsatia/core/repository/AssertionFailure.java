/*
 * Singleton error value for a caught JVM assertion failure, passing code 604 and the JVM category
 * to the parent error type.
 */
package com.garsatia.core.repository;

/**
 * An unexpected JVM assertion failure was caught
 */
public final class AssertionFailure extends GarsatiaError2 {
  /**
   * The constructor is private, so this is the only instance.
   */
  public static final AssertionFailure INSTANCE = new AssertionFailure();

  private AssertionFailure() {
    super(604, "JVM", "An assertion failed", null);
  }

  /**
   * Any AssertionFailure equals any other, so the fixed hash below stays consistent with equals.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    } else {
      return !(o instanceof AssertionFailure) ? false : true;
    }
  }

  @Override
  public int hashCode() {
    return -1504924228;
  }

  @Override
  public String toString() {
    return "GarsatiaAssertionError";
  }
}
