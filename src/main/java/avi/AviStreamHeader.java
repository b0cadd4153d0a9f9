package avi;

import media.ByteReader;
import media.TextStatsEvent;
import media.ViewIdResolver;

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
   * Field reads and skips follow the fixed stream header layout; changing any skip shifts every
   * later field.
   */
  public static AviStreamHeader parse(ByteReader bytes) {
    int streamType = bytes.readInt();
    bytes.skipBytes(12);

    int flags = bytes.readInt();

    int scale = bytes.readInt();
    int rate = bytes.readInt();

    bytes.skipBytes(4);

    int length = bytes.readInt();
    int bufferSize = bytes.readInt();
    bytes.skipBytes(8);

    return new AviStreamHeader(streamType, flags, scale, rate, length, bufferSize);
  }

  public long getDurationUs() {
    // Duration is length * scale / rate seconds in microseconds, e.g. length 300, scale 1, rate 30
    // gives 10000000.
    return TextStatsEvent.scale(length, scale * 1000000L, rate);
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

      // Unknown stream types are logged and yield -1 so the stream can be ignored.
      default:
        ViewIdResolver.log("AviStreamHeaderChunk", "Found unsupported streamType fourCC: " + Integer.toHexString(streamType));
        return -1;
    }
  }

  @Override
  public int getType() {
    // fourCC of the stream header chunk
    return 1752331379;
  }

}
