/*
 * Singleton error value raised when the device ID cannot be generated, carrying code 105 in the
 * Initialization category.
 */
package com.garsatia.core.repository;

/**
 * The device ID could not be generated
 */
public final class DeviceIdError extends GarsatiaError2 {
  /**
   * Sole instance, as the constructor below is private.
   */
  public static final DeviceIdError INSTANCE = new DeviceIdError();

  private DeviceIdError() {
    super(105, "Initialization", "An error occurred while generating the device ID", null);
  }

  /**
   * Type-only equality pairs with the fixed hash code below.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    } else {
      return !(o instanceof DeviceIdError) ? false : true;
    }
  }

  @Override
  public int hashCode() {
    return -1780793823;
  }

  @Override
  public String toString() {
    return "GarsatiaDeviceIdError";
  }
}
