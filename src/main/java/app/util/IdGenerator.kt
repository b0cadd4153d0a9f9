/*
 * Implements DomainMapper as stateless conversions between network and SDK models: the init
 * response to InitDto, a SignalEvent to the event request, the experience response to core
 * placements, and a log entry to a diagnostic request. Several enums are converted by constant
 * name with valueOf, so both sides must keep identical names or valueOf throws
 * IllegalArgumentException. Only toPlacements catches that failure.
 */
package app.util

import app.diagnostics.LogEntry
import app.domain.DomainMapper
import app.domain.model.FontItem
import app.domain.model.FontStyle
import app.domain.model.InitDto
import app.signals.SignalEvent
import com.raltetia.core.model.placement.Action
import com.raltetia.core.model.placement.Creative
import com.raltetia.core.model.placement.Offer
import com.raltetia.core.model.placement.Placement
import com.raltetia.core.model.placement.PlacementLayoutCode
import com.raltetia.core.model.placement.ResponseOption
import com.raltetia.core.model.placement.SignalType
import com.raltetia.core.model.placement.Slot
import network.model.ExperienceResponse2
import event2.EventAttribute
import event2.NetworkEventRequest
import event2.NetworkEventType
import network.api.NetworkFontItemStyle
import network.api.NetworkInitResponse
import network.model.DiagnosticRequest

/** Maps the network models to the SDK's own ones (DomainMapper). */
internal class IdGenerator : DomainMapper {
    /**
     * accountId, sessionToken and retryCount are always null here, and family repeats fontName.
     * Each feature flag keeps only its match boolean under the same key, so a flag whose match is
     * true maps to true.
     */
    override fun map(response: NetworkInitResponse): InitDto = InitDto(
        accountId = null,
        sessionToken = null,
        retryCount = null,
        fonts = response.fonts?.map { font ->
            FontItem(
                fontName = font.fontName,
                family = font.fontName,
                url = font.fontUrl,
                style = when (font.fontStyle) {
                    // Any other network style falls back to Normal.
                    NetworkFontItemStyle.Bold -> FontStyle.Bold
                    NetworkFontItemStyle.Italic -> FontStyle.Italic
                    else -> FontStyle.Normal
                },
                weight = font.fontWeight,
                postScriptName = font.fontPostScriptName,
            )
        },
        settings = response.featureFlags.mapValues { it.value.match },
    )

    /**
     * parentGuid falls back to the signal's own instanceGuid when the context, or its parentGuid,
     * is null.
     */
    override fun toEventRequest(signal: SignalEvent): NetworkEventRequest = NetworkEventRequest(
        sessionId = signal.sessionId,
        eventType = NetworkEventType.valueOf(signal.type.name),
        parentGuid = signal.context?.parentGuid ?: signal.instanceGuid,
        token = signal.token,
        pageInstanceGuid = signal.context?.pageInstanceGuid ?: "",
        instanceGuid = signal.instanceGuid,
        attributes = signal.attributes.map { EventAttribute(it.key, it.value) },
        metadata = signal.allAttributes.map { EventAttribute(it.key, it.value) },
    )

    /**
     * Any exception while mapping, such as valueOf meeting an unknown name, turns the whole result
     * into null rather than dropping only the bad placement or option.
     */
    override fun toPlacements(response: ExperienceResponse2): List<Placement>? = runCatching {
        // A response without placements also maps to null, and a slot without an offer keeps a
        // null offer.
        response.placements?.map { placement ->
            Placement(
                id = placement.id,
                instanceGuid = placement.instanceGuid,
                token = placement.token,
                placementLayoutCode = placement.placementLayoutCode?.let { PlacementLayoutCode.valueOf(it.name) },
                offerLayoutCode = placement.offerLayoutCode,
                targetElementSelector = placement.targetElementSelector,
                placementConfigurables = placement.placementConfigurables,
                slots = placement.slots.map { slot ->
                    Slot(slot.instanceGuid, slot.token, slot.offer?.let { offer ->
                        Offer(offer.campaignId, offer.creative.run {
                            // Response options are rebuilt by position, so the argument order must
                            // follow ResponseOption's constructor.
                            Creative(referralCreativeId, instanceGuid, token, responseOptions.map {
                                ResponseOption(
                                    it.id, it.action?.let { action -> Action.valueOf(action.name) }, it.instanceGuid, it.token,
                                    SignalType.valueOf(it.signalType.name), it.shortLabel, it.longLabel, it.shortSuccessLabel,
                                    it.isPositive, it.url, it.ignoreBranch,
                                )
                            }, copy)
                        })
                    })
                },
            )
        }
    }.getOrNull()

    /**
     * The severity is sent as its enum constant's name.
     */
    override fun map(entry: LogEntry): DiagnosticRequest =
        DiagnosticRequest(entry.code, entry.stackTrace, entry.severity.name, entry.additionalInformation)
}
