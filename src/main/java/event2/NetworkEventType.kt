package event2

import kotlinx.serialization.Serializable

/** The signal names v2/events accepts (the SDK's SignalType, by name). */
@Serializable
enum class NetworkEventType {
    /**
     * Decoded by name, so a signal name not listed here fails to decode.
     */
    SignalInitialize,
    SignalLoadStart,
    SignalLoadComplete,
    SignalImpression,
    SignalViewed,
    SignalResponse,
    SignalGatedResponse,
    SignalDismissal,
    SignalActivation,
    SignalCartItemInstantPurchaseInitiated,
    SignalCartItemInstantPurchase,
    SignalCartItemInstantPurchaseFailure,
}
