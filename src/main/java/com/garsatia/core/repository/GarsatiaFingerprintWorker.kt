package com.garsatia.core.repository

import android.content.Context
import androidx.work.WorkerParameters
import com.garsatia.core.model.Events

/** Sends a fingerprint (the first payload of its events) to POST fingerprint. */
internal class GarsatiaFingerprintWorker(context: Context, params: WorkerParameters) : GarsatiaWorker(context, params) {
    /**
     * The token arrives already formed as "token <key>". The key and events come from the input
     * data that doWork parses.
     */
    override fun createCall(token: String, events: Events) = remoteService.sendFingerprint(token, events)
}
