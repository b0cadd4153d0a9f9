/*
 * Provides the request plumbing shared by the legacy handlers: schedulers, the init flag, the
 * session id and fire-and-forget posting. DiagnosticsRequestHandler and EventRequestHandler each
 * wrap a RoktAPI call in send, which runs it on io under a timeout and only logs a failure. The
 * sessionId getter asks the layout SDK's PlacementRepository first and uses the stored preference
 * when that throws or returns null. InitRequestHandler sets the InitStatus flag that execute and
 * close check.
 */
package com.raltetia.roktsdk.internal.requestutils

import android.content.Context
import com.raltetia.data.impl.repository.PlacementRepository
import com.raltetia.roktsdk.Rokt
import com.raltetia.roktsdk.RoktLegacy
import com.raltetia.roktsdk.internal.api.RoktAPI
import com.raltetia.roktsdk.internal.util.Logger
import com.raltetia.roktsdk.internal.util.PreferenceUtil
import com.raltetia.roktsdk.internal.util.TimeProvider
import com.raltetia.roktsdk.internal.widget.ApplicationStateRepository
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import rx.Completable
import rx.Scheduler
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

internal class SchedulerProvider {
    /**
     * io backs every send below, while ui is the Android main thread.
     */
    fun io(): Scheduler = Schedulers.io()
    fun ui(): Scheduler = AndroidSchedulers.mainThread()
}

/** Whether legacy init ran (init data received); execute refuses before it. */
internal class InitStatus {
    /**
     * Volatile, so a flag set by init on one thread is seen by execute or close on another.
     */
    @Volatile
    var initialized: Boolean = false
}

/** The session id of the last placements, kept for the legacy requests. */
internal class SessionHandler(private val preferenceUtil: PreferenceUtil, private val timeProvider: TimeProvider) {
    /** The layout SDK's session (it fetched the placements) when it runs, else the stored one. */
    var sessionId: String?
        get() = runCatching { Rokt.roktImplementation.appComponent.get(PlacementRepository::class.java).getSessionId() }
            .getOrNull() ?: preferenceUtil.getString(KEY_SESSION_ID)
        set(value) {
            // A null id is not stored, yet the time stamp is written on every assignment, null
            // included.
            value?.let { preferenceUtil.putString(KEY_SESSION_ID, it) }
            preferenceUtil.putLong(KEY_SESSION_TIME, timeProvider.currentTimeMillis())
        }

    private companion object {
        /**
         * Renaming these keys would leave values already stored under the old names unread.
         */
        const val KEY_SESSION_ID = "legacy_session_id"
        const val KEY_SESSION_TIME = "legacy_session_time"
    }
}

/**
 * Produces UTC time with milliseconds and a literal Z. A new formatter per call avoids sharing
 * SimpleDateFormat, which is not thread-safe, across io threads.
 */
private fun clientTimeStamp(): String =
    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date())

/** Runs one request off the main thread, within the timeout; a failure is logged, never thrown. */
private fun SchedulerProvider.send(timeoutMillis: Long, logger: Logger, block: () -> Unit) {
    // fromAction defers the block until subscribe, and subscribeOn runs it on io. timeout errors
    // after timeoutMillis. The error consumer only logs, so no failure reaches the caller, and the
    // subscription is not kept for cancelling.
    Completable.fromAction(block)
        .subscribeOn(io())
        .timeout(timeoutMillis, TimeUnit.MILLISECONDS)
        .subscribe({}, { logger.logDebug("Rokt", "request failed: ${it.message}") })
}

internal class DiagnosticsRequestHandler(
    private val api: RoktAPI,
    private val schedulerProvider: SchedulerProvider,
    private val timeoutMillis: Long,
    private val logger: Logger,
    private val sessionHandler: SessionHandler,
) {
    /**
     * The default session id is read when postDiagnostics is called, not when the request runs.
     * The code is bracketed, so EXECUTE becomes [EXECUTE].
     */
    fun postDiagnostics(code: String, stackTrace: String, sessionId: String? = sessionHandler.sessionId) =
        schedulerProvider.send(timeoutMillis, logger) {
            api.postDiagnostics(sessionId, mapOf("code" to "[$code]", "stackTrace" to stackTrace, "severity" to "ERROR"))
        }
}

/** Posts the legacy signals (impression, response, dismissal) to v2/events. */
internal class EventRequestHandler(
    private val api: RoktAPI,
    private val schedulerProvider: SchedulerProvider,
    private val timeoutMillis: Long,
    private val logger: Logger,
    private val diagnosticsRequestHandler: DiagnosticsRequestHandler,
    private val sessionHandler: SessionHandler,
) {
    /**
     * Each call posts a one-element list, and attributes become name/value pairs, so a map {key:
     * value} becomes [{name: key, value: value}]. clientTimeStamp is taken when the block runs on
     * io.
     */
    fun postEvent(sessionId: String, eventType: String, parentGuid: String, instanceGuid: String, token: String,
                  attributes: Map<String, String> = emptyMap()) =
        schedulerProvider.send(timeoutMillis, logger) {
            api.postEvents(sessionId, listOf(mapOf(
                "sessionId" to sessionId,
                "eventType" to eventType,
                "parentGuid" to parentGuid,
                "instanceGuid" to instanceGuid,
                "token" to token,
                "attributes" to attributes.map { mapOf("name" to it.key, "value" to it.value) },
                "metadata" to listOf(
                    mapOf("name" to "captureMethod", "value" to "ClientProvided"),
                    mapOf("name" to "clientTimeStamp", "value" to clientTimeStamp()),
                ),
            )))
        }
}

/** The widget's signals for one placement, with its session. */
internal class WidgetEventHandler(private val sessionId: String, private val eventRequestHandler: EventRequestHandler) {
    /**
     * Fixes the placement's session, so callers pass only the guids, token and attributes.
     */
    fun send(eventType: String, parentGuid: String, instanceGuid: String, token: String, attributes: Map<String, String> = emptyMap()) =
        eventRequestHandler.postEvent(sessionId, eventType, parentGuid, instanceGuid, token, attributes)
}

/** The host's callbacks for one placement. */
internal class PlacementViewCallBack(private val callback: RoktLegacy.RoktLegacyCallback?, val placementId: String) {
    /**
     * Every method forwards to the host callback, adding placementId where the callback takes one;
     * with a null host callback every call does nothing.
     */
    fun onLoad() = callback?.onLoad()
    fun onUnload(reason: RoktLegacy.UnloadReasons) = callback?.onUnload(reason)
    fun onPlacementReady() = callback?.onPlacementReady(placementId)
    fun onPlacementInteractive() = callback?.onPlacementInteractive(placementId)
    fun onOfferEngagement() = callback?.onOfferEngagement(placementId)
    fun onPositiveEngagement() = callback?.onPositiveEngagement(placementId)
    fun onFirstPositiveEngagement(handler: RoktLegacy.RoktLegacyEventHandler) = callback?.onFirstPositiveEngagement(placementId, handler)
    fun onPlacementCompleted() = callback?.onPlacementCompleted(placementId)
    fun onPlacementClosed() = callback?.onPlacementClosed(placementId)
}

/** Legacy init: records the init data (fonts) and marks the SDK ready for placements. */
internal class InitRequestHandler(
    private val api: RoktAPI,
    private val schedulerProvider: SchedulerProvider,
    private val initStatus: InitStatus,
    private val applicationStateRepository: ApplicationStateRepository,
    private val logger: Logger,
    private val context: Context,
    private val preferenceUtil: PreferenceUtil,
    private val diagnosticsRequestHandler: DiagnosticsRequestHandler,
    private val allowLimitedTracking: Boolean,
    private val sessionHandler: SessionHandler,
) {
    /**
     * Fonts are merged into the shared map, and a name already present takes the new path. The
     * flag is set afterwards, so an execute that sees it also sees the fonts.
     */
    fun init(fontMap: Map<String, String>) {
        applicationStateRepository.fontMap.putAll(fontMap)
        initStatus.initialized = true
    }
}

/** Closes the legacy placements the SDK shows. */
internal class CloseRequestHandler(
    private val initStatus: InitStatus,
    private val applicationStateRepository: ApplicationStateRepository,
    private val logger: Logger,
    private val context: Context,
) {
    fun close() {
        // Before init, close does nothing.
        if (initStatus.initialized) applicationStateRepository.closeAll()
    }
}
