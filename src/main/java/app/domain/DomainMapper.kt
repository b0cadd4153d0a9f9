package app.domain

import app.diagnostics.LogEntry
import app.domain.model.InitDto
import app.signals.SignalEvent
import com.raltetia.core.model.placement.Placement
import network.model.ExperienceResponse2
import event2.NetworkEventRequest
import network.api.NetworkInitResponse
import network.model.DiagnosticRequest

/** Maps network models to the SDK's own; IdGenerator implements it. */
internal interface DomainMapper {
    /**
     * The overloads are chosen by argument type: an init response or a log entry.
     */
    fun map(response: NetworkInitResponse): InitDto
    fun map(entry: LogEntry): DiagnosticRequest
    fun toEventRequest(signal: SignalEvent): NetworkEventRequest
    /** The legacy placements of a "placements" response; null when they can't be mapped. */
    fun toPlacements(response: ExperienceResponse2): List<Placement>?
}
