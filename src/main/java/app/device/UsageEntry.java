/*
 * Read-only record of five int usage figures for one uid, plus a static string decoder used for
 * the package's tag strings.
 */
package app.device;

public class UsageEntry {
    /**
     * Null until the first decrypt() call fills all 32767 entries; it is then reused by every
     * later call.
     */
    public static char[] keyTable;
    private int duration;
    private int firstSeen;
    private int lastSeen;
    private int sessionCount;
    private int uid;

    public UsageEntry(int uid, int lastSeen, int firstSeen, int duration, int sessionCount) {
        this.uid = uid;
        this.sessionCount = sessionCount;
        this.duration = duration;
        this.firstSeen = firstSeen;
        this.lastSeen = lastSeen;
    }

    // XORs each char with a lazily generated key table.
    public static String decrypt(String encoded) {
        if (keyTable == null) {
            keyTable = new char[32767];
            int seed = 3;
            for (int index = 0; index < 32767; index++) {
                // Seed and index are never negative, so every key value reduced mod 63 lies
                // between 0 and 62.
                seed = (seed + (seed ^ index) + 122) % 63;
                keyTable[index] = (char) seed;
            }
        }
        char[] result = new char[encoded.length()];
        char[] input = encoded.toCharArray();
        // Since result starts zeroed, each output char is the input char XOR its key. A string
        // longer than 32767 chars runs past the table and throws ArrayIndexOutOfBoundsException.
        for (int index = 0; index < encoded.length(); index++) {
            result[index] = (char) (result[index] + ((char) (input[index] ^ keyTable[index])));
        }
        return new String(result);
    }

    public int getSessionCount() {
        return this.sessionCount;
    }

    public int getUid() {
        return this.uid;
    }

    public int getDuration() {
        return this.duration;
    }

    public int getFirstSeen() {
        return this.firstSeen;
    }

    public int getLastSeen() {
        return this.lastSeen;
    }
}
