/*
 * Singleton error value for a failed Room database update, passing code 106 and the Initialization
 * category to the parent error.
 */
package com.garsatia.core.repository;

/**
 * An error occurred while updating the Room database
 */
public final class RoomDbError extends GarsatiaError2 {
  /**
   * The only instance, as the constructor is private.
   */
  public static final RoomDbError INSTANCE = new RoomDbError();

  private RoomDbError() {
    super(106, "Initialization", "An error occurred while updating the Room database", null);
  }

  /**
   * Type-only equality is consistent with the constant hash code.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    } else {
      return !(o instanceof RoomDbError) ? false : true;
    }
  }

  @Override
  public int hashCode() {
    return 43709689;
  }

  @Override
  public String toString() {
    return "GarsatiaRoomDbError";
  }
}
