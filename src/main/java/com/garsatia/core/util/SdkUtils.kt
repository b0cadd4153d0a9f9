package com.garsatia.core.util

/** Helpers GarsatiaSDK uses to build ids and event properties. */
internal object SdkUtils {
    /** One decimal digit per byte, e.g. 10 random bytes give a 10-digit string. */
    fun digitsToString(bytes: ByteArray): String = bytes.joinToString("") { ((it.toInt() and 0xFF) % 10).toString() }

    /** A paste's properties: its shape (digits as 0, letters as X) and any card number found in it. */
    fun pastePayload(value: String): LinkedHashMap<String, Any?> = LinkedHashMap(HexEncoder.maskPan(value))
}
