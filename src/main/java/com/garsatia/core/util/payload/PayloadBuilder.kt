package com.garsatia.core.util.payload

import com.garsatia.core.callback.GarsatiaCallback
import com.garsatia.core.model.Payload
import com.garsatia.core.model.GarsatiaError
import com.garsatia.core.util.logging.AppLogger
import com.garsatia.core.util.session.SessionGenerator

/**
 * Builds payloads containing device and application metadata.
 * Assembles payload with session ID from the session generator.
 *
 * @param sessionGenerator Service for retrieving the session ID used in payloads.
 */
internal class PayloadBuilder(
    private val sessionGenerator: SessionGenerator,
) : PayloadGenerator {
    /**
     * Creates a payload with the provided device and application information.
     * Retrieves the current session ID and assembles all metadata into a payload object.
     * Invokes the callback with success/failure results; on failure a payload with an empty
     * session ID is returned.
     *
     * @param libVer SDK library version string.
     * @param appVer Application version string.
     * @param deviceId Unique device identifier.
     * @param extraOne Optional extra value passed through to the payload.
     * @param extraTwo Optional extra value passed through to the payload.
     * @param callback Optional callback to receive the payload or error.
     * @return The constructed payload object.
     */
    override fun generate(
        libVer: String,
        appVer: String,
        deviceId: String,
        extraOne: String?,
        extraTwo: String?,
        callback: GarsatiaCallback<Payload>?,
    ): Payload =
        try {
            // getSessionId() is called while the payload is being built, so a failure from the
            // session generator lands in the catch block below.
            val payload =
                Payload(
                    libVer,
                    appVer,
                    deviceId,
                    "android",
                    generateSessionId(),
                    extraOne,
                    extraTwo,
                )

            AppLogger.debug(TAG, "Created payload = $payload")
            // A success callback that throws is caught below too, which makes the same callback
            // get failure as well, and a payload with an empty session is returned.
            callback?.success(payload)
            payload
        } catch (e: Exception) {
            // Failure is always reported through the callback when one is given, yet the method
            // still returns a payload and never throws to its caller.
            callback?.failure(GarsatiaError(e.message))
            // Every field but the session ID is copied from the arguments, so the fallback payload
            // keeps the caller's versions, device ID and extras.
            Payload(libVer, appVer, deviceId, "android", "", extraOne, extraTwo)
        }

    /**
     * Retrieves the current session ID from the session generator.
     *
     * @return The session ID string.
     */
    override fun generateSessionId(): String = sessionGenerator.getSessionId()

    /**
     * Tag used for logging purposes.
     */
    companion object {
        // canonicalName is null for local and anonymous classes, and simpleName is the fallback
        // used for the tag in that case.
        private val TAG = PayloadBuilder::class.java.canonicalName ?: PayloadBuilder::class.java.simpleName
    }
}
