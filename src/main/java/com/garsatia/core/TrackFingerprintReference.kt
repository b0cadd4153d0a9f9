/*
 * Exposes the SDK's fingerprint tracking as a suspend function taking the request callback.
 */
package com.garsatia.core

import com.garsatia.core.callback.GarsatiaRequestCallback

internal class TrackFingerprintReference(private val receiver: GarsatiaSDK) {
    suspend operator fun invoke(callback: GarsatiaRequestCallback) = receiver.trackFingerprintAction(callback)
}
