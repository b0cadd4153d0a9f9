package network.model

import kotlinx.serialization.Serializable

/** The body of POST v1/diagnostics, mapped from a LogEntry (IdGenerator). */
@Serializable
data class DiagnosticRequest(
    val code: String,
    val stackTrace: String,
    val severity: String,
    val additionalInformation: Map<String, String>,
)
