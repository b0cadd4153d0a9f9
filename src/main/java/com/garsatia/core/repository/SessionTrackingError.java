/*
 * Singleton error value for a failure in a session tracking event, with code 102 in the Tracking
 * category.
 */
package com.garsatia.core.repository;

/**
 * An error occurred in a session tracking event
 */
public final class SessionTrackingError extends GarsatiaError2 {
  /**
   * Sole instance, guarded by the private constructor.
   */
  public static final SessionTrackingError INSTANCE = new SessionTrackingError();

  private SessionTrackingError() {
    super(102, "Tracking", "An error occurred in a session tracking event", null);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    } else {
      return !(o instanceof SessionTrackingError) ? false : true;
    }
  }

  @Override
  public int hashCode() {
    return -576519877;
  }

  /**
   * The label drops the Session part of the class name, so logs show GarsatiaTrackingError.
   */
  @Override
  public String toString() {
    return "GarsatiaTrackingError";
  }
}
