package app.domain

import app.diagnostics.DiagnosticType
import app.diagnostics.Severity

/** Sends the SDK's diagnostics (POST v1/diagnostics); ApiRepository implements it. */
interface ApiService {
    /**
     * Severity defaults to ERROR; pass INFO or WARNING explicitly.
     */
    suspend fun sendEvent(
        type: DiagnosticType,
        message: String,
        severity: Severity = Severity.ERROR,
        sessionId: String? = null,
        campaignId: String? = null,
        attributes: Map<String, String>? = null,
    )
}
