/*
 * Parses a stream header chunk from a little-endian buffer into six int fields. It then derives a
 * duration from them and maps the stream type code to a small track-type integer. parse must be
 * called with the buffer at the stream type field, and it consumes a fixed 48 bytes:
 * 4+12+4+4+4+4+4+4+8.
 */
package avi;

import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.common.util.Util;
import androidx.media3.common.util.Log;

/* package */ final class AviStreamHeader implements AviChunk {

  public final int streamType;
  public final int flags;
  public final int scale;
  public final int rate;
  public final int length;
  public final int bufferSize;

  private AviStreamHeader(
      int streamType,
      int flags,
      int scale,
      int rate,
      int length,
      int bufferSize) {
    this.streamType = streamType;
    this.flags = flags;
    this.scale = scale;
    this.rate = rate;
    this.length = length;
    this.bufferSize = bufferSize;
  }

  /**
   * Field order matters, because each read advances the buffer. Moving or removing a skip shifts
   * every later field onto the wrong bytes.
   */
  public static AviStreamHeader parse(ParsableByteArray bytes) {
    int streamType = bytes.readLittleEndianInt();
    bytes.skipBytes(12);

    int flags = bytes.readLittleEndianInt();

    int scale = bytes.readLittleEndianInt();
    int rate = bytes.readLittleEndianInt();

    bytes.skipBytes(4);

    int length = bytes.readLittleEndianInt();
    int bufferSize = bytes.readLittleEndianInt();
    bytes.skipBytes(8);

    return new AviStreamHeader(streamType, flags, scale, rate, length, bufferSize);
  }

  /**
   * The duration in microseconds is length * scale * 1,000,000 / rate, computed through
   * Util.scaleLargeTimestamp, and scale is widened to long before multiplying. For example, length
   * 300, scale 1 and rate 30 give 10,000,000 us.
   */
  public long getDurationUs() {
    return Util.scaleLargeTimestamp(length, scale * 1000000L, rate);
  }

  // Maps the stream type fourCC to a track type.
  public int getTrackType() {
    switch (streamType) {
      case 1935960438:
        return 2;

      case 1935963489:
        return 1;

      case 1937012852:
        return 3;

      default:
        // An unrecognised type is logged in hex and reported as -1 rather than throwing, so
        // parsing can continue.
        Log.w("AviStreamHeaderChunk", "Found unsupported streamType fourCC: " + Integer.toHexString(streamType));
        return -1;
    }
  }

  @Override
  public int getType() {
    // fourCC of the stream header chunk
    return 1752331379;
  }

}
