package com.garsatia.core.repository

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.garsatia.core.di.components.WorkerComponent
import com.garsatia.core.model.Events
import com.garsatia.core.repository.remote.ReportApi
import com.garsatia.core.util.coroutines.CoroutineContextSource
import com.garsatia.core.util.encoderdecoder.JsonSettings
import kotlinx.coroutines.withContext
import retrofit2.Call
import java.io.IOException

/**
 * Sends the events of its input ("Api": the API key, "Payload": the events as JSON) with the call of [createCall].
 * Its [remoteService] and [dispatcher] come from the worker component built for that key. Network errors and
 * server errors (429, 5xx) are retried by WorkManager; other refusals end the work as failed.
 */
abstract class GarsatiaWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    lateinit var remoteService: ReportApi
    lateinit var dispatcher: CoroutineContextSource

    abstract fun createCall(token: String, events: Events): Call<Unit>

    override suspend fun doWork(): Result {
        // A missing key or payload won't change on retry, so the work ends as failed.
        val apiKey = inputData.getString("Api") ?: return Result.failure()
        val events = inputData.getString("Payload")
            ?.let { JsonSettings.lenientJson().decodeFromString(Events.serializer(), it) }
            ?: return Result.failure()
        // This must run first: remoteService and dispatcher are lateinit and throw until
        // attachWorker sets them.
        WorkerComponent.createComponent(apiKey).attachWorker(this)
        return withContext(dispatcher.getContext()) {
            try {
                // execute() blocks, so it runs on the component's dispatcher.
                val response = createCall("token $apiKey", events).execute()
                when {
                    response.isSuccessful -> Result.success()
                    // 429 and 5xx are treated as transient. Any other refusal, such as a 4xx,
                    // won't succeed on resend.
                    response.code() == 429 || response.code() >= 500 -> Result.retry()
                    else -> Result.failure()
                }
            } catch (e: IOException) {
                // IOException covers network failures. Other exceptions are not caught here.
                Result.retry()
            }
        }
    }
}
