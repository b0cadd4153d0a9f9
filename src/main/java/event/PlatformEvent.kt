package event

import kotlinx.serialization.Serializable

/** The signals a layout reports; SignalSdkDiagnostic carries a diagnostic, not an event. */
@Serializable
enum class SignalType {
    /**
     * Serialized by name, so renaming a value changes what is written and stops earlier data from
     * decoding.
     */
    SignalLoadComplete, SignalImpression, SignalViewed, SignalInitialize, SignalGatedResponse, SignalResponse,
    SignalDismissal, SignalActivation, SignalCartItemInstantPurchaseInitiated, SignalSdkDiagnostic,
}

/** One signal a layout reports for an element (parentGuid) of the experience. */
@Serializable
data class PlatformEvent(
    val signalType: SignalType,
    val eventName: String,
    val parentGuid: String,
    val instanceGuid: String = "",
    val attributes: Map<String, String>? = null,
    val metadata: List<EventNameValue> = emptyList(),
)
