/*
 * Completes the fingerprint step: a successful lookup is stored on the payload and sent onward,
 * while a failed lookup goes to the SDK's error handling, so the caller's callback hears from one
 * path only.
 */
package com.garsatia.core

import com.garsatia.core.callback.GarsatiaFailureCallback
import com.garsatia.core.callback.GarsatiaRequestCallback
import com.garsatia.core.model.Events
import com.garsatia.core.model.Fingerprint
import com.garsatia.core.model.Payload
import com.garsatia.core.model.GarsatiaError
import com.garsatia.core.repository.FingerprintError
import com.garsatia.core.util.logging.AppLogger

class FingerprintCallback(
    private val payload: Payload,
    private val sdk: GarsatiaSDK,
    private val callback: GarsatiaRequestCallback
) : GarsatiaFailureCallback<Fingerprint>() {

    override fun success(fingerprint: Fingerprint?) {
        payload.setFingerprint(fingerprint)

        AppLogger.instance.debug(GarsatiaSDK.TAG, "FingerPrint = " + payload.getFingerprint())

        // The fingerprint must be set on the payload before this, since that payload is sent as
        // the only event and the request result reaches the caller's callback.
        sdk.fingerprintRequest.prepare(
            Events(arrayOf(payload)),
            sdk.customerId,
            requestName = "fingerprint"
        ).addCallback(callback)
    }

    override fun failure(error: GarsatiaError) {
        sdk.handleError(error, FingerprintError.create(), callback)
    }
}
