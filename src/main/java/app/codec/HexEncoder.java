package app.codec;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Encodes byte arrays as lowercase hexadecimal.
 */
public class HexEncoder {

    /**
     * Used to build output as Hex.
     */
    protected final byte[] digits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    /**
     * Used to look up indices in {@link #digits}.
     */
    protected final byte[] decodeTable = new byte[128];

    /**
     * Constructs an instance and fills the decode table.
     */
    public HexEncoder() {
        initDecodeTable();
    }

    /**
     * Encodes a range of bytes from a byte array as hexadecimal bytes to an OutputStream and return the length produced (twice input).
     *
     * @param data   the byte array of binary data
     * @param offset the starting point of the data in the array
     * @param length the number of bytes to encode
     * @param out    the output stream to receive the encoded chunk of data
     * @return the number of encoded bytes written to the OutputStream
     * @throws IOException if there was an error writing to the OutputStream
     */
    public int encode(byte[] data, int offset, int length, OutputStream out)
            throws IOException {
        // A negative length writes nothing. A length of zero also skips the loop and returns 0.
        if (length < 0) {
            return 0;
        }
        // The 72-byte buffer takes 36 input bytes per pass, because each byte becomes two hex
        // digits. For example, 100 bytes are written in passes of 36, 36 and 28, giving 200 output
        // bytes.
        final int BUF_SIZE = 24 * 3;
        int bytesProduced = 0;
        byte[] tmp = new byte[BUF_SIZE];
        while (length > 0) {
            int limit = Math.min(BUF_SIZE / 2, length);
            int produced = encodeChunk(data, offset, limit, tmp, 0);
            out.write(tmp, 0, produced);
            bytesProduced += produced;              // actual number written to the output
            length -= limit;                        // subtract number processed
            offset += limit;                        // pull ahead the starting point
        }
        return bytesProduced;
    }

    /**
     * The core algorithm that does the encoding.
     *
     * @param data    the byte array of binary data
     * @param offset  the starting point of the data in the array
     * @param length  the number of bytes to encode
     * @param out     the output array to receive the encoded section of data
     * @param bufOffs the starting point to write to the output buffer
     * @return the number of encoded bytes written to the output array
     */
    public int encodeChunk(byte[] data, int offset, int length, byte[] out, int bufOffs) {
        // The caller must make sure out has room for 2 * length bytes from bufOffs onward; this
        // method does no bounds checks of its own.
        final int limit = offset + length;
        // Write the data to the output
        int pos = bufOffs;
        for (int i = offset; i < limit; i++) {
            byte b = data[i];
            // The mask stops a negative byte from sign-extending into an out-of-range index; 0xAB
            // gives index 10 ('a') here and 11 ('b') below.
            byte upper = digits[(b & 0xFF) >>> 4];
            out[pos++] = upper;
            byte lower = digits[b & 0x0F];
            out[pos++] = lower;
        }
        return pos - bufOffs;
    }

    /**
     * Called within the constructor to initialize the decode tables.
     */
    protected void initDecodeTable() {
        // Entries for anything that is not a hex digit stay -1. Because the table has 128 entries,
        // a lookup must use a value below 128.
        int index;
        for (index = 0; index < decodeTable.length; index++) {
            decodeTable[index] = (byte) -1;
        }
        for (index = 0; index < digits.length; index++) {
            decodeTable[digits[index]] = (byte) index;
        }
        // match up upper and lower
        decodeTable['A'] = decodeTable['a'];
        // Upper-case letters get the same values as lower-case ones, so 'B' and 'b' both map to
        // 11.
        decodeTable['B'] = decodeTable['b'];
        decodeTable['C'] = decodeTable['c'];
        decodeTable['D'] = decodeTable['d'];
        decodeTable['E'] = decodeTable['e'];
        decodeTable['F'] = decodeTable['f'];
    }
}
