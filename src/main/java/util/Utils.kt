package util

import java.security.MessageDigest

/**
 * toHeaderValue keeps only ' ' to '~', so tabs and non-ASCII characters are dropped: "café" gives
 * "caf".
 */
object Utils {
    /** Header values must be ASCII: other characters are dropped. */
    fun toHeaderValue(value: String): String = value.filter { it in ' '..'~' }

    /** A stable key for a set of attributes: SHA-256 of the sorted entries, in hex. */
    fun hashOf(attributes: Map<String, String>): String =
        MessageDigest.getInstance("SHA-256")
            .digest(attributes.toSortedMap().toString().toByteArray())
            .joinToString("") { "%02x".format(it) }
}
