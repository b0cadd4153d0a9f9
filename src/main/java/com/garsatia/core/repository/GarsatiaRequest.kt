package com.garsatia.core.repository

import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.garsatia.core.callback.GarsatiaRequestCallback
import com.garsatia.core.model.Events
import com.garsatia.core.model.GarsatiaError
import com.garsatia.core.model.GarsatiaJSONError
import com.garsatia.core.model.SharedPackages
import com.garsatia.core.repository.remote.ReportApi
import com.garsatia.core.util.shouldExpeditedBeSet
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Sends the events that [prepareRequest] set to POST click, once [addCallback] hands it the callback. A subclass that
 * names a [workerClass] sends through WorkManager instead: unique work [workName], with [constraints] and the input of
 * [createInputData], which the worker sends (and retries) on its own.
 */
internal open class GarsatiaRequest(
    private val context: Context,
    private val apiKey: String?,
    endpointService: ReportApi,
) : RequestQueue {
    /**
     * GarsatiaRequest holds one pending payload and sends it when a callback is attached.
     * prepareRequest stores the events and shared packages, and addCallback either posts
     * createRequest through Retrofit or, when workerClass is set, queues unique WorkManager work
     * and reports success at once. A failure reaches the callback as a GarsatiaError with the HTTP
     * code (0 for a transport failure). Call prepareRequest before addCallback, because
     * createRequest reads the stored fields.
     */
    val endpointUrl: ReportApi = endpointService
    var events: Events? = null
        private set
    var sharedPackages: SharedPackages? = null
        private set
    /**
     * The callback from the most recent addCallback, which retryFailedEnqueue reuses.
     */
    private var callback: GarsatiaRequestCallback? = null

    open val workName: String? = null
    open val workerClass: Class<out ListenableWorker>? = null
    open val constraints: Constraints = Constraints.NONE

    open fun createInputData(): Data = Data.EMPTY

    open fun createRequest(): Call<Unit> = endpointUrl.sendClick("token $apiKey", events)

    override fun prepareRequest(
        events: Events?,
        timestamp: String?,
        sharedPackages: SharedPackages?,
        sourceFile: String?,
    ): RequestQueue {
        // Both fields are overwritten on every call, so passing null clears whatever an earlier
        // call stored.
        this.events = events
        this.sharedPackages = sharedPackages
        return this
    }

    override fun addCallback(garsatiaRequestCallback: GarsatiaRequestCallback?) {
        callback = garsatiaRequestCallback
        val worker = workerClass
        if (worker != null) {
            enqueueWork(worker)
            // With a worker, success only means the work was queued. The worker's own result is
            // not passed to this callback.
            garsatiaRequestCallback?.success(null)
            return
        }
        createRequest().enqueue(object : Callback<Unit> {
            override fun onResponse(call: Call<Unit>, response: Response<Unit>) {
                if (response.isSuccessful) {
                    garsatiaRequestCallback?.success(null)
                } else {
                    // The error body is read as a string. For example, a 400 with body "bad"
                    // reaches the callback as "Request failed (400): bad".
                    report(garsatiaRequestCallback, GarsatiaJSONError(response.code(), response.errorBody()?.string()))
                }
            }

            override fun onFailure(call: Call<Unit>, t: Throwable) {
                // Code 0 marks a failure that produced no HTTP response.
                report(garsatiaRequestCallback, GarsatiaJSONError(0, t.message))
            }
        })
    }

    /** A failed send: the callback gets the failure, or with [flag] and a worker, the request goes to WorkManager. */
    override fun retryFailedEnqueue(garsatiaJSONError: GarsatiaJSONError, flag: Boolean) =
        report(callback, garsatiaJSONError, flag)

    private fun report(target: GarsatiaRequestCallback?, error: GarsatiaJSONError, retry: Boolean = false) {
        val worker = workerClass
        // A failure goes to WorkManager only when a retry is asked for and a worker is set.
        // Otherwise the target hears about it, and with a null target the failure is dropped.
        if (retry && worker != null) {
            enqueueWork(worker)
        } else {
            target?.failure(GarsatiaError("Request failed (${error.code}): ${error.message}"))
        }
    }

    private fun enqueueWork(worker: Class<out ListenableWorker>) {
        val request = OneTimeWorkRequest.Builder(worker)
            .setConstraints(constraints)
            .setInputData(createInputData())
            .shouldExpeditedBeSet()
            .build()
        // APPEND_OR_REPLACE queues this work after any pending work with the same name, so sends
        // stay in order. The name defaults to the worker's class name.
        WorkManager.getInstance(context).enqueueUniqueWork(workName ?: worker.name, ExistingWorkPolicy.APPEND_OR_REPLACE, request)
    }
}
