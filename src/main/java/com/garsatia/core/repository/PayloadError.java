/*
 * Singleton error value for a failed payload generation, using code 100 in the Tracking category.
 */
package com.garsatia.core.repository;

/**
 * The device payload could not be generated
 */
public final class PayloadError extends GarsatiaError2 {
  /**
   * Shared instance; the constructor is private.
   */
  public static final PayloadError INSTANCE = new PayloadError();

  private PayloadError() {
    super(100, "Tracking", "An error occurred while generating the payload", null);
  }

  /**
   * Equality by type alone keeps it consistent with the fixed hash.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    } else {
      return !(o instanceof PayloadError) ? false : true;
    }
  }

  @Override
  public int hashCode() {
    return -2083452880;
  }

  @Override
  public String toString() {
    return "GarsatiaPayloadError";
  }
}
