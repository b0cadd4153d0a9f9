/*
 * Plain data for a signal event. IdGenerator.toEventRequest turns it into the network request.
 */
package app.signals

/** Signals the SDK publishes to v2/events. */
enum class SignalType {
    /**
     * The names must match NetworkEventType's constants, because the conversion goes by name
     * through valueOf, which throws on a mismatch.
     */
    SignalInitialize, SignalLoadStart, SignalLoadComplete, SignalImpression, SignalViewed,
    SignalResponse, SignalGatedResponse, SignalDismissal, SignalActivation,
    SignalCartItemInstantPurchaseInitiated, SignalCartItemInstantPurchase, SignalCartItemInstantPurchaseFailure,
}

data class SignalAttribute(val key: String, val value: String)

data class SignalContext(val pageInstanceGuid: String?, val parentGuid: String?)

/**
 * attributes and allAttributes are sent separately, as the request's attributes and its metadata.
 */
data class SignalEvent(
    val sessionId: String,
    val type: SignalType,
    val instanceGuid: String,
    val token: String,
    val pageId: String?,
    val id: String,
    val context: SignalContext?,
    val attributes: List<SignalAttribute>,
    val allAttributes: List<SignalAttribute>,
)
