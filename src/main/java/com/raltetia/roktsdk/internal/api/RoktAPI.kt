/*
 * Posts a payload as JSON to the base URL plus a fixed path and returns only on success. Gson
 * serializes the body, and the rokt-session-id header is added only when a session id is given.
 */
package com.raltetia.roktsdk.internal.api

import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/** The legacy SDK's calls to the server (events and diagnostics), JSON by Gson over OkHttp. */
internal class RoktAPI(private val client: OkHttpClient, private val baseUrl: String, private val gson: Gson) {
    private fun post(path: String, sessionId: String?, body: Any) {
        val request = Request.Builder()
            .url(baseUrl + path)
            .apply { sessionId?.let { header("rokt-session-id", it) } }
            .post(gson.toJson(body).toRequestBody("application/json".toMediaType()))
            .build()
        // execute blocks the calling thread, and the request handlers call it on the io scheduler.
        // A non-2xx status makes check throw IllegalStateException naming the path, and use closes
        // the response either way.
        client.newCall(request).execute().use { response ->
            check(response.isSuccessful) { "$path: HTTP ${response.code}" }
        }
    }

    fun postEvents(sessionId: String?, events: List<Map<String, Any?>>) = post("v2/events", sessionId, events)

    fun postDiagnostics(sessionId: String?, diagnostic: Map<String, Any?>) = post("v1/diagnostics", sessionId, diagnostic)
}
