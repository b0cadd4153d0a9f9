/*
 * Singleton error value for an IO failure while sending an API request, using code 300 in the
 * Connectivity category.
 */
package com.garsatia.core.repository;

/**
 * A general IO error occurred when making requests to the Garsatia API
 */
public final class IoError extends GarsatiaError2 {
  /**
   * Sole instance, created once; the constructor is private.
   */
  public static final IoError INSTANCE = new IoError();

  private IoError() {
    super(300, "Connectivity", "An IO error occurred while trying to send an API request to a Garsatia endpoint", null);
  }

  /**
   * Equality checks only the type, in line with the fixed hash.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    } else {
      return !(o instanceof IoError) ? false : true;
    }
  }

  @Override
  public int hashCode() {
    return 999442348;
  }

  @Override
  public String toString() {
    return "GarsatiaIoError";
  }
}
