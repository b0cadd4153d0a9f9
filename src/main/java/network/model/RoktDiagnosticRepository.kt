package network.model

import kotlinx.serialization.Serializable

/**
 * Diagnostics type argument of the outer layout schema; the schema's callers read nothing from it.
 */
@Serializable
class RoktDiagnosticRepository
