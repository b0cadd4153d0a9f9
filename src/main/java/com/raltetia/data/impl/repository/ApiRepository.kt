package com.raltetia.data.impl.repository

import app.data.NetworkClient
import app.diagnostics.DiagnosticType
import app.diagnostics.LogEntry
import app.diagnostics.Severity
import app.domain.ApiService
import app.domain.DomainMapper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

internal class ApiRepository(
    private val ioDispatcher: CoroutineDispatcher,
    private val datasource: NetworkClient,
    private val domainMapper: DomainMapper,
    private val sessionStore: SessionStore,
) :
    ApiService {

    companion object

    private fun createEntry(
        type: String,
        message: String,
        severity: Severity,
        sessionId: String?,
        campaignId: String?,
        attributes: Map<String, String>?,
    ): LogEntry {
        // Null sessionId or campaignId is left out, not stored as empty. Attributes are added
        // last, so an attribute named "sessionId" or "campaignId" overwrites them.
        val map = mutableMapOf<String, String>()
        sessionId?.let {
            map["sessionId"] = sessionId
        }
        campaignId?.let {
            map["campaignId"] = campaignId
        }
        attributes?.let { map.putAll(it) }
        return LogEntry(
            String.format("[%s]", type),
            message,
            severity,
            map,
        )
    }

    /**
     * This method will send diagnostic events to the server.
     *
     * @param type        a DiagnosticType to depict the area where the failure occurred.
     * @param message     a String to message to describe the failure.
     * @param severity    the Severity of the event.
     * @param sessionId   optional String to help diagnose a reported issue.
     * @param campaignId  optional String to help diagnose a reported issue.
     * @param attributes  optional Map of attributes to send.
     */
    override suspend fun sendEvent(
        type: DiagnosticType,
        message: String,
        severity: Severity,
        sessionId: String?,
        campaignId: String?,
        attributes: Map<String, String>?,
    ) {
        withContext(ioDispatcher) {
            // Any Exception from mapping or sending is swallowed, so sending a diagnostic never
            // throws to the caller.
            try {
                val entry = createEntry(
                    type.name,
                    message,
                    severity,
                    sessionId,
                    campaignId,
                    attributes,
                )
                val networkLogEntry = domainMapper.map(entry)
                // Shadows the parameter. The request uses the stored session id, while the
                // parameter only goes into the entry's attributes.
                val sessionId = sessionStore.getSessionId()
                datasource.sendDiagnostics(networkLogEntry, sessionId)
            } catch (e: Exception) {
                // no op, just to avoid any crash
            }
        }
    }
}
