/*
 * Singleton error value for a telephony security failure, passing code 200 and the Telephony
 * category to the parent error.
 */
package com.garsatia.core.repository;

/**
 * There was a security issue with Telephony
 */
public final class TelephonySecurityError extends GarsatiaError2 {
  /**
   * The only instance, since the constructor below is private.
   */
  public static final TelephonySecurityError INSTANCE = new TelephonySecurityError();

  private TelephonySecurityError() {
    super(200, "Telephony", "A telephony security error occurred", null);
  }

  /**
   * Equality by type pairs with the constant hash below, so equal values hash alike.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    } else {
      return !(o instanceof TelephonySecurityError) ? false : true;
    }
  }

  @Override
  public int hashCode() {
    return 307409158;
  }

  @Override
  public String toString() {
    return "GarsatiaTelephonySecurityError";
  }
}
