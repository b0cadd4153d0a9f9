package app.codec;

/**
 * Table-driven UTF-8 to UTF-16 decoder. Bytes below 0x80 are copied straight through, and every
 * other byte starts a walk through a small state machine.
 */
public abstract class Utf8Decoder {

    // Classes of non-ASCII bytes, indexed by (b & 0x7F)
    private static final byte CLASS_INVALID = 0, CLASS_CONT_LOW = 1, CLASS_CONT_MID = 2, CLASS_CONT_HIGH = 3,
            CLASS_TWO_BYTE = 4, CLASS_E0 = 5, CLASS_THREE_BYTE = 6, CLASS_ED = 7, CLASS_F0 = 8,
            CLASS_FOUR_BYTE = 9, CLASS_F4 = 10;
    // DFA states; non-negative states are base offsets into the side table
    private static final byte STATE_REJECT = -2, STATE_ACCEPT = -1, STATE_NEED_ONE = 0, STATE_NEED_TWO = 16;
    /**
     * Next DFA state, indexed by state + (continuation byte >>> 4).
     */
    private static final byte[] sideTable = new byte[112];
    /**
     * Initial payload bits (high byte) and DFA state (low byte) per non-ASCII byte.
     */
    private static final short[] stateTable = new short[128];

    static {
        // Index i stands for the byte 0x80 + i. Entries 0x00–0x3F are continuation bytes, and
        // everything from 0x40 upward is a lead byte.
        byte[] byteType = new byte[128];
        fill(byteType, 0x0, 0xF, CLASS_CONT_LOW);
        fill(byteType, 0x10, 0x1F, CLASS_CONT_MID);
        fill(byteType, 0x20, 0x3F, CLASS_CONT_HIGH);
        fill(byteType, 0x40, 0x41, CLASS_INVALID);
        fill(byteType, 0x42, 0x5F, CLASS_TWO_BYTE);
        fill(byteType, 0x60, 0x60, CLASS_E0);
        fill(byteType, 0x61, 0x6C, CLASS_THREE_BYTE);
        fill(byteType, 0x6D, 0x6D, CLASS_ED);
        fill(byteType, 0x6E, 0x6F, CLASS_THREE_BYTE);
        fill(byteType, 0x70, 0x70, CLASS_F0);
        fill(byteType, 0x71, 0x73, CLASS_FOUR_BYTE);
        fill(byteType, 0x74, 0x74, CLASS_F4);
        fill(byteType, 0x75, 0x7F, CLASS_INVALID);

        fill(sideTable, 0x00, sideTable.length - 1, STATE_REJECT);
        // From STATE_NEED_ONE, a continuation byte with a high nibble of 8 to B accepts; every
        // other entry in the table rejects.
        fill(sideTable, 0x08, 0x0B, STATE_ACCEPT);
        fill(sideTable, 0x18, 0x1B, STATE_NEED_ONE);

        fill(sideTable, 0x28, 0x2B, STATE_NEED_TWO);
        fill(sideTable, 0x3A, 0x3B, STATE_NEED_ONE);
        fill(sideTable, 0x48, 0x49, STATE_NEED_ONE);
        fill(sideTable, 0x59, 0x5B, STATE_NEED_TWO);
        fill(sideTable, 0x68, 0x68, STATE_NEED_TWO);

        // Payload bits of the lead byte per class
        byte[] eatByte = {0, 0, 0, 0, 0x1F, 0x0F, 0x0F, 0x0F, 0x07, 0x07, 0x07};
        // Initial DFA state per class
        byte[] divBase = {STATE_REJECT, STATE_REJECT, STATE_REJECT, STATE_REJECT, STATE_NEED_ONE, 0x30, 0x10, 0x40, 0x50, 0x20, 0x60};

        // Init DFAs
        for (int i = 0; i < 128; i++) {
            byte utf8Type = byteType[i];
            int buffer = eatByte[utf8Type] & i;
            // The payload goes in the high byte and the state in the low byte. The payload is at
            // most 0x1F, so the value fits in a short.
            stateTable[i] = (short) (((buffer) << 8) | (divBase[utf8Type]));
        }
    }

    private static void fill(byte[] array, int minIdx, int maxIdx, byte value) {
        for (int i = minIdx; i <= maxIdx; i++) {
            array[i] = value;
        }
    }

    /**
     * Decodes UTF-8 to UTF-16 using a table-driven DFA.
     *
     * @param utf8   The array of UTF-8 encoded bytes.
     * @param offset The index of the first UTF-8 byte.
     * @param length The number of UTF-8 bytes.
     * @param utf16  The UTF-16 character result buffer.
     * @return The number of characters appended to the result buffer or -1 if decoding failed.
     */
    public static int decodeUtf8(byte[] utf8, int offset, int length, char[] utf16) {

        // The caller must make sure offset + length lies inside utf8.
        final int limit = offset + length;
        int appended = 0;

        final short[] stateTable = Utf8Decoder.stateTable;
        final byte[] sideTable = Utf8Decoder.sideTable;

        while (offset < limit) {

            // Acquire next byte
            final int head = offset++;
            final byte base = utf8[head];

            // ASCII Table Chars
            if (base >= 0) {
                // A full output buffer makes the whole call fail with -1; no partial count is
                // returned.
                if (appended < utf16.length) {
                    utf16[appended++] = (char) base;
                    continue;
                } else
                    // Result buffer full
                    return -1;
            }

            int codePoint;
            int state;

            // Non-ASCII Decoding
            {
                int content = stateTable[base & 0x7F];
                codePoint = content >>> 8;
                // The cast to byte keeps the negative accept and reject states negative, which is
                // what ends the loop below.
                state = (byte) content;
            }

            // DFA Walk
            while (state >= 0) {

                // Validation
                if (offset >= limit) {
                    // A sequence that is cut off at the end of the input also fails with -1.
                    return -1;
                }

                // Acquire next byte
                int next = utf8[offset++];
                // Decode next UTF byte
                codePoint = (codePoint << 6) | (next & 0x3F);
                // Find next state by upper 4 bits
                state = sideTable[state + ((next & 0xFF) >>> 4)];
            }

            // Check for invalid representation
            if (state == STATE_REJECT) {
                // Bytes appended before the error stay in utf16, but the return value is -1.
                return -1;
            }

            // UTF-16 Result
            if (codePoint <= 0xFFFF) {
                // Buffer Overflow
                if (appended >= utf16.length)
                    return -1;

                // Single UTF-16 char
                utf16[appended++] = (char) codePoint;
            } else {
                // Buffer Overflow
                if (appended >= utf16.length - 1)
                    return -1;

                // Surrogate pair
                utf16[appended++] = (char) ((codePoint >>> 10) + 0xD7C0);
                // Code points above 0xFFFF need two free slots. 0xD7C0 equals 0xD800 minus 0x10000
                // >>> 10. For example, U+1F600 becomes 0xD83D followed by 0xDE00.
                utf16[appended++] = (char) ((codePoint & 0x3FF) | 0xDC00);
            }
        }

        // Result Length
        return appended;
    }

    /**
     * Consumes all bytes of the UTF-8 array.
     *
     * @param utf8  The UTF-8 byte array.
     * @param utf16   The UTF-16 character output array.
     * @return The number of characters placed within the result buffer, or -1 if decoding failed.
     */
    public static int decodeUtf8All(byte[] utf8, char[] utf16) {
        // The whole input must fit in utf16, or the result is -1.
        return decodeUtf8(utf8, 0, utf8.length, utf16);
    }
}
