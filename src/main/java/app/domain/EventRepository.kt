/*
 * Sends signals to the events endpoint. markEventsSent receives the hashes of events already sent.
 */
package app.domain

import app.signals.SignalAttribute
import app.signals.SignalContext
import app.signals.SignalType
import event2.NetworkEventRequest

/** The SDK's signals to v2/events, batched and de-duplicated; ExperiencesRepositoryImpl implements it. */
interface EventRepository {
    /**
     * Only signalType, sessionId, instanceGuid and token are required; the rest default to null or
     * empty lists.
     */
    suspend fun publishEvent(
        signalType: SignalType,
        sessionId: String,
        instanceGuid: String,
        token: String,
        timestamp: Long? = null,
        pageId: String? = null,
        context: SignalContext? = null,
        extraAttributes: List<SignalAttribute> = emptyList(),
        attributes: List<SignalAttribute> = emptyList(),
    )

    /**
     * Nullable Unit: null means the purchase signal was not handled.
     */
    suspend fun signalCartItemPurchase(pluginId: String, catalogItemId: String, success: Boolean): Unit?

    fun markEventsSent(sentEventHashes: Set<String>)

    /**
     * Takes requests already in network form, skipping publishEvent's building step.
     */
    suspend fun storeAndSendEvents(events: List<NetworkEventRequest>)
}
