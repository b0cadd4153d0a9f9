/*
 * Implements NetworkClient by forwarding each call to NetworkService on the injected I/O
 * dispatcher, so callers may invoke it from any coroutine context. Only the init fetch and the
 * layout request go through RetryHelper.retry; the downloads and posts make one attempt and pass
 * any exception to the caller.
 */
package app.data

import app.network.timings.TimingsRequest
import event2.NetworkEventRequest
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import network.api.LayoutRequest
import network.api.NetworkInitResponse
import network.api.NetworkService
import network.model.DiagnosticRequest
import network.model.ExperienceResponse
import okhttp3.ResponseBody
import retrofit2.HttpException
import retrofit2.Response

class NetworkRepository(
    private val ioDispatcher: CoroutineDispatcher,
    private val remoteApi: NetworkService,
) : NetworkClient {

    override suspend fun fetchLayoutAssets(): NetworkInitResponse =
        withContext(ioDispatcher) {
            // With the default settings a timeout waits 100 ms, then 200 ms, before the third and
            // final attempt, whose exception then reaches the caller.
            RetryHelper.retry { remoteApi.fetchInit() }
        }

    override suspend fun downloadCustomFont(url: String): ResponseBody =
        withContext(ioDispatcher) {
            remoteApi.fetchCustomFont(url)
        }

    override suspend fun downloadIcons(url: String): Response<Void> =
        withContext(ioDispatcher) {
            remoteApi.fetchRoktIcons(url)
        }

    override suspend fun sendEvents(events: List<NetworkEventRequest>, authToken: String?) {
        withContext(ioDispatcher) {
            remoteApi.postEvents(authToken, events)
        }
    }

    override suspend fun getLayout(request: LayoutRequest, authToken: String?): ExperienceResponse =
        withContext(ioDispatcher) {
            // Retried up to three times, only on timeouts and HTTP 500, 502 or 503.
            // A 5xx is thrown as HttpException inside the retried block, so that it can be retried.
            val response = RetryHelper.retry {
                // Any other 5xx, such as 504, is thrown here but not retried, so it fails the call
                // at once; codes below 500 return normally to the checks below.
                remoteApi.postExperiences(authToken, request).also { if (it.code() >= 500) throw HttpException(it) }
            }
            val data = response.body()

            // A 4xx response, or a success with no parsed body, ends here as IllegalStateException
            // carrying the HTTP status message.
            if (!response.isSuccessful || data == null) {
                throw IllegalStateException(response.message())
            }

            // Copies the experience-type response header onto the parsed body; it stays null when
            // the header is absent.
            data.experienceTypeHeader = response.headers()["rokt-experience-type"]
            data
        }

    override suspend fun sendTimings(
        timings: TimingsRequest,
        auth: String?,
        sessionId: String?,
        viewName: String?
    ) {
        withContext(ioDispatcher) {
            remoteApi.postTimings(auth, sessionId, viewName, timings)
        }
    }

    override suspend fun sendDiagnostics(request: DiagnosticRequest, authToken: String?) {
        withContext(ioDispatcher) {
            remoteApi.postDiagnostics(authToken, request)
        }
    }
}
