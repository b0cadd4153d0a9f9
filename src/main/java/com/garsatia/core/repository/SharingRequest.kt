/*
 * Packages events and an API key as background work: the input data carries the key under "Api"
 * and the JSON-encoded events under "Payload", and the work runs GarsatiaFingerprintWorker under a
 * fixed name once a network connection is present. createRequest sends the same events straight
 * through sendFingerprint.
 */
package com.garsatia.core.repository

import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import com.garsatia.core.model.Events
import com.garsatia.core.repository.remote.ReportApi
import com.garsatia.core.util.encoderdecoder.JsonSettings
import kotlinx.serialization.encodeToString

internal class SharingRequest(
    context: Context,
    private val apiKey: String?,
    endpointService: ReportApi
) : GarsatiaRequest(context, apiKey, endpointService) {

    override fun createInputData(): Data {
        // Since events is nullable, a null value is encoded as the JSON literal null.
        val events: Events? = events
        return Data.Builder()
            .putString("Api", apiKey)
            .putString(
                "Payload",
                JsonSettings.lenientJson().encodeToString(events)
            )
            .build()
    }

    override val workName: String
        get() = "GarsatiaSendFingerprint"

    override val workerClass
        get() = GarsatiaFingerprintWorker::class.java

    override val constraints: Constraints
        get() = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()

    /**
     * The key is put into a "token " string template, so a null key yields "token null".
     */
    override fun createRequest() =
        endpointUrl.sendFingerprint("token $apiKey", events)
}
