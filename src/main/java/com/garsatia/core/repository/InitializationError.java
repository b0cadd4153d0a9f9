/*
 * Singleton error value for a failed SDK initialization, with code 104 in the Initialization
 * category.
 */
package com.garsatia.core.repository;

/**
 * The SDK could not be initialized
 */
public final class InitializationError extends GarsatiaError2 {

  /**
   * The only instance, because the constructor below is private.
   */
  public static final InitializationError INSTANCE = new InitializationError();

  private InitializationError() {
    super(104, "Initialization", "An error occurred while initializing the SDK", null);
  }

  /**
   * Type-based equality goes with the constant hash code so that equal values hash alike.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    } else {
      return !(o instanceof InitializationError) ? false : true;
    }
  }

  @Override
  public int hashCode() {
    return 1787398514;
  }

  @Override
  public String toString() {
    return "GarsatiaInitializationError";
  }
}
