/*
 * Singleton error value for a failed fingerprint generation, carrying code 101 in the Tracking
 * category.
 */
package com.garsatia.core.repository;

/**
 * The device fingerprint could not be generated
 */
public final class FingerprintError extends GarsatiaError2 {
  /**
   * The only instance; the constructor is private.
   */
  public static final FingerprintError INSTANCE = new FingerprintError();

  private FingerprintError() {
    super(101, "Tracking", "An error occurred while generating the fingerprint", null);
  }

  /**
   * Any FingerprintError is equal to any other, consistent with the constant hash code.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    } else {
      return !(o instanceof FingerprintError) ? false : true;
    }
  }

  @Override
  public int hashCode() {
    return -298079334;
  }

  @Override
  public String toString() {
    return "GarsatiaFingerprintError";
  }
}
