/*
 * Provides hex encoding, key building and text masking. buildKey hashes the id with SHA-256 and
 * renders the digest through toHexUpper as uppercase hex after the index prefix. maskPan returns a
 * masked copy of the text together with the first card-number-like match.
 */
package com.garsatia.core.util

import java.security.MessageDigest
import java.util.Locale

internal object HexEncoder {

    fun ByteArray.toHexPreview(): String =
        joinToString(separator = "") { b -> "%02x".format(b) }

    fun toHexUpper(bytes: ByteArray): String {
        val sb = StringBuffer()
        for (b in bytes) {
            // Masking with 0xFF maps negative bytes to 0..255, so -1 becomes "ff".
            val hex = Integer.toHexString(b.toInt() and 0xFF)
            // Pads single-digit values so each byte takes two characters, e.g. 0x0A gives "a",
            // then "0a".
            if (hex.length == 1) sb.append('0')
            sb.append(hex)
        }
        return sb.toString().uppercase(Locale.ROOT)
    }

    fun extendedKey(id: String): String = "extand-$id"

    private fun String.sha256Hex(): String {
        val digest = MessageDigest.getInstance("SHA-256")
        digest.update(this.toByteArray())
        return toHexUpper(digest.digest())
    }

    fun buildKey(index: String, id: String): String =
        "rvnand-$index-${id.sha256Hex()}"

    fun maskPan(value: String): LinkedHashMap<String, String> {
        val panRegex = Regex("\\b(?:\\d[ -]*){12,16}\\d\\b")
        val panStage1 = panRegex.find(value).toString()
        // Digits become 0, then Latin letters, including accented ones, become X; e.g. "Ab 12"
        // becomes "XX 00".
        val pastedValueStage2: String = value.replace("\\d".toRegex(), "0")
        val pastedValueStage3: String = pastedValueStage2.replace("[a-zA-Z\\u00C0-\\u017F]".toRegex(), "X")
        return linkedMapOf("pastedValue" to pastedValueStage3, "panCleaned" to panStage1)
    }
}
