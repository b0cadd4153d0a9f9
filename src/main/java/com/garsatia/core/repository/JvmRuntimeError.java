/*
 * Singleton error value for a caught runtime exception, carrying code 602 in the JVM category.
 */
package com.garsatia.core.repository;

/**
 * An unexpected JVM runtime error was caught
 */
public final class JvmRuntimeError extends GarsatiaError2 {
  /**
   * The single shared instance.
   */
  public static final JvmRuntimeError INSTANCE = new JvmRuntimeError();

  private JvmRuntimeError() {
    super(602, "JVM", "An error occurred during runtime", null);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    } else {
      return !(o instanceof JvmRuntimeError) ? false : true;
    }
  }

  @Override
  public int hashCode() {
    return 1699117094;
  }

  /**
   * The label omits the Jvm prefix of the class name, so logs show GarsatiaRuntimeError.
   */
  @Override
  public String toString() {
    return "GarsatiaRuntimeError";
  }
}
