package app.data

import app.network.timings.TimingsRequest
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import network.api.LayoutRequest
import network.api.NetworkService
import network.http.ApiResult
import network.model.DiagnosticRequest
import network.model.ExperienceResponse

class NetworkRepository(
    private val ioDispatcher: CoroutineDispatcher,
    private val remoteApi: NetworkService,
) : NetworkClient {

    override suspend fun fetchLayoutAssets(): ApiResult<InitResponse?> =
        withContext(ioDispatcher) {
            RetryHelper.retry { remoteApi.fetchInit() }
        }

    override suspend fun downloadCustomFont(url: String): ApiResult<ResponseBody> =
        withContext(ioDispatcher) {
            // Not retried: a failed download is returned after one attempt.
            remoteApi.fetchCustomFont(url)
        }

    override suspend fun downloadIcons(url: String): ApiResult<ResponseBody> =
        withContext(ioDispatcher) {
            remoteApi.fetchIcons(url)
        }

    override suspend fun sendEvents(events: List<EventRequest>, authToken: String) {
        withContext(ioDispatcher) {
            remoteApi.postEvents(authToken, events)
        }
    }

    override suspend fun getLayout(request: LayoutRequest?, authToken: String): ExperienceResponse =
        withContext(ioDispatcher) {
            // Retried up to three times, only on timeouts and HTTP 500, 502 or 503.
            val response = RetryHelper.retry { remoteApi.postExperiences(authToken, request) }
            val data = response.data

            // A failed response and a successful one with no body both end as
            // IllegalStateException carrying the response's error message.
            if (!response.isSuccess || data == null) {
                throw IllegalStateException(response.errorMessage)
            }

            // Callers receive only the body, so the experience-type header is copied onto it here
            // or it would be lost.
            data.experienceTypeHeader = response.headers["rokt-experience-type"]
            data
        }

    override suspend fun sendTimings(
        timings: TimingsRequest?,
        auth: String,
        sessionId: String,
        viewName: String
    ) {
        withContext(ioDispatcher) {
            remoteApi.postTimings(auth, sessionId, viewName, timings)
        }
    }

    override suspend fun sendDiagnostics(request: DiagnosticRequest?, authToken: String) {
        withContext(ioDispatcher) {
            remoteApi.postDiagnostics(authToken, request)
        }
    }
}
