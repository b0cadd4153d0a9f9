/*
 * Parses a fixed-layout header chunk from a little-endian byte buffer into four int fields, and
 * offers a bit test over one of them. The parse method reads and skips fields in a fixed order, so
 * the buffer must be positioned at the chunk size field when it is called.
 */
package avi;

import androidx.media3.common.util.ParsableByteArray;

/* package */ final class AviMainHeader implements AviChunk {

  public final int chunkSize;
  public final int bitDepth;
  public final int sampleRate;
  public final int channelCount;

  private AviMainHeader(
      int chunkSize,
      int bitDepth,
      int sampleRate,
      int channelCount) {
    this.chunkSize = chunkSize;
    this.bitDepth = bitDepth;
    this.sampleRate = sampleRate;
    this.channelCount = channelCount;
  }

  /**
   * Consumes 40 bytes in all: four 4-byte reads plus skips of 8, 4 and 12. This leaves the buffer
   * just past the chunk, ready for whatever follows.
   */
  public static AviMainHeader parse(ParsableByteArray bytes) {
    int chunkSize = bytes.readLittleEndianInt();
    bytes.skipBytes(8);
    int channelCount = bytes.readLittleEndianInt();
    int sampleRate = bytes.readLittleEndianInt();
    bytes.skipBytes(4);
    int bitDepth = bytes.readLittleEndianInt();
    bytes.skipBytes(12);

    return new AviMainHeader(chunkSize, channelCount, sampleRate, bitDepth);
  }

  /**
   * True when bit 0x10 of bitDepth is set. For example, a value of 0x30 gives true and 0x20 gives
   * false.
   */
  public boolean isFlagSet() {
    return ((bitDepth & 0x10) == 0x10);
  }

  @Override
  public int getType() {
    // fourCC of the main header chunk
    return 1751742049;
  }

}
