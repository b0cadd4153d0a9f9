/*
 * Singleton error value for a generic telephony remote failure, carrying code 201 in the Telephony
 * category.
 */
package com.garsatia.core.repository;

/**
 * A generic telephony remote error occurred
 */
public final class TelephonyRemoteError extends GarsatiaError2 {
  /**
   * Single shared instance; the constructor is private.
   */
  public static final TelephonyRemoteError INSTANCE = new TelephonyRemoteError();

  private TelephonyRemoteError() {
    super(201, "Telephony", "A telephony remote error occurred", null);
  }

  /**
   * Any TelephonyRemoteError equals any other, which matches the fixed hash code.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    } else {
      return !(o instanceof TelephonyRemoteError) ? false : true;
    }
  }

  @Override
  public int hashCode() {
    return -759700672;
  }

  @Override
  public String toString() {
    return "GarsatiaTelephonyRemoteError";
  }
}
