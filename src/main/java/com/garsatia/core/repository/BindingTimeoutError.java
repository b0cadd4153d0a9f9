package com.garsatia.core.repository;

/**
 * Binding to the server app timed out during initialization
 */
public final class BindingTimeoutError extends GarsatiaError2 {
  /**
   * This is the only instance, because the constructor is private.
   */
  public static final BindingTimeoutError INSTANCE = new BindingTimeoutError();

  private BindingTimeoutError() {
    // Code 107 is the highest "Initialization" code shown.
    super(107, "Initialization", "Binding to server app timed out", null);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    } else {
      // Equality depends on the type alone, so the constant hash stays valid.
      return !(o instanceof BindingTimeoutError) ? false : true;
    }
  }

  @Override
  public int hashCode() {
    return 1091904987;
  }

  @Override
  public String toString() {
    // Unlike the other errors, this label does not start with "Garsatia".
    return "IpcBindingTimeout";
  }
}
