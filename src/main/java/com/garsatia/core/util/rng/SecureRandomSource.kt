/*
 * Produces random byte arrays by building a fresh, reseeded SHA1PRNG SecureRandom for every
 * request.
 */
package com.garsatia.core.util.rng

import java.security.SecureRandom

class SecureRandomSource: RandomNumbersGenerator {

    companion object

    fun createSecureRandom(): SecureRandom {
        val seedSize = 32
        // default algorithm "SHA1PRNG".
        synchronized(this) {
            val sha1prng: SecureRandom = SecureRandom.getInstance("SHA1PRNG")
            sha1prng.nextBytes(ByteArray(seedSize))
            // Use it to generate a seed. Also based on SHA1PRNG
            val seed: ByteArray = sha1prng.generateSeed(seedSize)
            // Re-seed it!
            val seededSecureRandom: SecureRandom = SecureRandom.getInstance("SHA1PRNG")
            // Drawing bytes before setSeed makes the instance seed itself first, so setSeed adds
            // the generated seed to that state rather than replacing it.
            seededSecureRandom.nextBytes(ByteArray(seedSize))
            seededSecureRandom.setSeed(seed)
            return seededSecureRandom
        }
    }

    override fun generateRandomBytes(bytesSize: Int): ByteArray {
        val random: SecureRandom = createSecureRandom()
        // A zero size returns an empty array, and a negative size throws
        // NegativeArraySizeException.
        val bytes = ByteArray(size = bytesSize)
        random.nextBytes(bytes)
        return bytes
    }
}
