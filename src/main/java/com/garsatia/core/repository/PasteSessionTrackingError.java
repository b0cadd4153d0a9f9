package com.garsatia.core.repository;

/**
 * An error occurred in a copy-paste session tracking event
 */
public final class PasteSessionTrackingError extends GarsatiaError2 {
  /**
   * This is the only instance, because the constructor is private. Report this object rather than
   * creating new ones.
   */
  public static final PasteSessionTrackingError INSTANCE = new PasteSessionTrackingError();

  private PasteSessionTrackingError() {
    // Code 103 sits with 100 to 102 in the "Tracking" category; the last argument is passed as
    // null.
    super(103, "Tracking", "An error occurred in a copy-paste session tracking event", null);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    } else {
      // Any PasteSessionTrackingError is equal to any other. This matches the fixed hash code
      // below.
      return !(o instanceof PasteSessionTrackingError) ? false : true;
    }
  }

  @Override
  public int hashCode() {
    return -238292021;
  }

  @Override
  public String toString() {
    // The returned text differs from the class name, so logs show GarsatiaPasteError.
    return "GarsatiaPasteError";
  }
}
