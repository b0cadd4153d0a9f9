/*
 * Singleton error value for a failure while reading the device network transport type, using code
 * 301 in the Connectivity category.
 */
package com.garsatia.core.repository;

/**
 * A connectivity error occurred while reading the device network transport type
 */
public final class ConnectivityError extends GarsatiaError2 {
  /**
   * Use this instance; the private constructor blocks new ones.
   */
  public static final ConnectivityError INSTANCE = new ConnectivityError();

  private ConnectivityError() {
    super(301, "Connectivity", "A connectivity error occurred while trying to read the device network transport type", null);
  }

  /**
   * Compares by type only, so every ConnectivityError matches and shares the constant hash below.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    } else {
      return !(o instanceof ConnectivityError) ? false : true;
    }
  }

  @Override
  public int hashCode() {
    return 2107814203;
  }

  @Override
  public String toString() {
    return "GarsatiaConnectivityError";
  }
}
