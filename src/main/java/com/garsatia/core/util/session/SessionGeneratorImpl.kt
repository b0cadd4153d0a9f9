/*
 * Builds a session id from random bytes, hex-encodes them and logs the result at debug level
 * before returning it.
 */
package com.garsatia.core.util.session

import com.garsatia.core.util.HexEncoder
import com.garsatia.core.util.logging.AppLogger
import com.garsatia.core.util.rng.RandomNumbersGenerator

internal class SessionGeneratorImpl(private val randomNumbersGenerator: RandomNumbersGenerator) : SessionGenerator {

    override fun getSessionId(): String {
        // A fresh id is drawn on every call; nothing is cached.
        val sessionId = HexEncoder.toHexUpper(randomNumbersGenerator.generateRandomBytes(10))
        val message = "Session Id = $sessionId"
        AppLogger.debug(TAG, message)
        return sessionId
    }

    companion object {
        /**
         * canonicalName is null for local or anonymous classes, so the simple name is the
         * fallback.
         */
        private val TAG: String = SessionGeneratorImpl::class.java.canonicalName ?:
                                                SessionGeneratorImpl::class.java.simpleName
    }
}
