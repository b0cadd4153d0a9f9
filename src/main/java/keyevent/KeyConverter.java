package keyevent;

public abstract class KeyConverter
{
    // The native key code is packed into the high 32 bits.
    public static final long toKey(int nativeKeyCode) {
        // The low 32 bits are always zero, so for code 29 the key is 29 << 32.
        return Key.of(((long)nativeKeyCode << 32) | (4294967295L & ((long)0)));
    }

    public static final int getNativeKeyCode(long key) {
        // Reverses toKey by taking the high 32 bits.
        return (int)(key >> 32);
    }
}
