/*
 * Turns published signals into network event requests and sends only those whose hash has not been
 * recorded. publishEvent and signalCartItemPurchase emit SignalEvents into a shared flow, and a
 * collector launched in init batches them, filters them and sends what remains. storeAndSendEvents
 * runs already-built requests through the same hash filter, and markEventsSent adds hashes to it
 * from outside. After a successful send, both paths store the requests in realTimeEventStore and
 * save a view state holding the hash set and the current real-time batch. Any failure is reported
 * as a diagnostic instead of being thrown.
 */
package com.raltetia.data.impl.repository

import com.raltetia.core.models.ExperiencesViewState
import app.data.NetworkClient
import app.diagnostics.DiagnosticType
import app.domain.ApiService
import app.domain.Cache
import app.domain.DomainMapper
import app.domain.EventRepository
import app.data.chunked
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import event2.NetworkEventRequest
import app.signals.SignalAttribute
import app.signals.SignalContext
import app.signals.SignalEvent
import app.signals.SignalType
import util.RoktFormats
import java.util.Date
import java.util.UUID

internal class ExperiencesRepositoryImpl(
    roktCoroutineApplicationScope: CoroutineScope,
    private val ioDispatcher: CoroutineDispatcher,
    private val datasource: NetworkClient,
    private val roktDiagnosticRepository: ApiService,
    private val roktLayoutRepository: Cache,
    private val domainMapper: DomainMapper,
    private val sessionStore: PlacementRepository,
    private val realTimeEventStore: PlacementDataSource,
) : EventRepository {
    /**
     * Carries signals from publishEvent to the batching collector started in init.
     */
    private val eventFlow = MutableSharedFlow<SignalEvent>()
    /**
     * Holds the hex SHA-256 keys of both SignalEvents and NetworkEventRequests in one set. Nothing
     * in this class ever removes an entry.
     */
    private val sentEventHashes = mutableSetOf<String>()

    init {
        // Batch emitted signals and send only those not already sent
        roktCoroutineApplicationScope.launch(ioDispatcher) {
            // The wait and size constants are passed to chunked. Each batch is filtered, and it is
            // sent in a single call only if anything remains.
            eventFlow.chunked(
                FLOW_BATCH_WAIT_MS,
                BATCH_SIZE,
            ).collect { batch ->
                excludeSentEvents(batch.toList())
                    .ifEmpty { null }
                    ?.let { sendEvents(it) }
            }
        }
    }

    /**
     * Keeps events whose hash is not yet recorded. The hash includes clientTimeStamp from
     * allAttributes, so the same signal published at a different time can get a new key.
     */
    private fun excludeSentEvents(events: List<SignalEvent>): List<SignalEvent> =
        events.filter { event -> !sentEventHashes.contains(event.hash()) }

    private suspend fun sendEvents(signals: List<SignalEvent>) {
        withContext(ioDispatcher) {
            try {
                // Mapping runs inside the try, so a mapping failure is also reported as a
                // diagnostic and no hashes are recorded.
                val eventRequests = signals.map { domainMapper.toEventRequest(it) }
                // If this send throws, the hashes below are never added, so the same signals pass
                // the filter again when emitted again.
                datasource.sendEvents(eventRequests, sessionStore.currentSessionId())
                realTimeEventStore.addEvents(eventRequests)
                // Mark signal events as sent BEFORE storing layout data
                sentEventHashes.addAll(signals.map { signal -> signal.hash() })

                // The state is given the live set, together with whatever realTimeEventStore now
                // batches, or null when buildBatch returns null.
                val stateUpdate =
                    ExperiencesViewState(
                        sentEventHashes = sentEventHashes,
                        realTimeEvents = realTimeEventStore.buildBatch()?.events,
                    )

                roktLayoutRepository.saveViewState(stateUpdate)
            } catch (e: Throwable) {
                // The error is tagged with the first signal's session id, or null for an empty
                // list, and is not rethrown.
                roktDiagnosticRepository.sendEvent(
                    type = DiagnosticType.EVENT,
                    message = RoktFormats.formatError(e),
                    sessionId = signals.firstOrNull()?.sessionId,
                )
            }
        }
    }

    override suspend fun publishEvent(
        signalType: SignalType,
        sessionId: String,
        instanceGuid: String,
        token: String,
        timestamp: Long?,
        pageId: String?,
        context: SignalContext?,
        extraAttributes: List<SignalAttribute>,
        attributes: List<SignalAttribute>,
    ) {
        // Creates a fresh id for each event, separate from the instanceGuid the caller supplies.
        val currentGuid = UUID.randomUUID().toString()

        // A null timestamp falls back to the current time. A timestamp of 0 gives the epoch date,
        // not the current time.
        val timeStamp = timestamp?.let { Date(it) } ?: Date()
        // The two fixed attributes always come first, followed by extraAttributes. The caller's
        // attributes are stored in a separate field.
        val defaultAttributes =
            listOf(
                SignalAttribute(
                    key = "captureMethod",
                    value = "ClientProvided",
                ),
                SignalAttribute(
                    key = "clientTimeStamp",
                    value = RoktFormats.roktDateFormat.format(timeStamp),
                ),
            ) + extraAttributes

        eventFlow.emit(
            SignalEvent(
                sessionId = sessionId,
                type = signalType,
                instanceGuid = instanceGuid,
                token = token,
                pageId = pageId,
                id = currentGuid,
                context = context,
                attributes = attributes,
                allAttributes = defaultAttributes,
            ),
        )
    }

    override suspend fun signalCartItemPurchase(
        pluginId: String,
        catalogItemId: String,
        success: Boolean,
    ) = withContext(ioDispatcher) {
        // Each of the three lookups returns null early when nothing matches, so no event is
        // published.
        val lastExperience = roktLayoutRepository.getCachedExperience() ?: return@withContext null
        val pluginModel =
            lastExperience.plugins
                ?.find { plugin -> plugin.plugin.id == pluginId }
                ?.plugin
                ?: return@withContext null
        // Searches the catalog items of every slot's offer and takes the first one with a matching
        // id. A slot without an offer adds nothing.
        val catalogItem =
            pluginModel.config.slots
                .flatMap { slot -> slot.offer?.catalogItems ?: listOf() }
                .firstOrNull { catalogItem -> catalogItem.catalogItemId == catalogItemId } ?: return@withContext null

        // The session comes from the cached experience, while instanceGuid and token come from the
        // matched catalog item.
        publishEvent(
            sessionId = lastExperience.sessionId,
            instanceGuid = catalogItem.instanceGuid,
            signalType =
                when (success) {
                    true -> SignalType.SignalCartItemInstantPurchase
                    false -> SignalType.SignalCartItemInstantPurchaseFailure
                },
            token = catalogItem.token,
            attributes = listOf(SignalAttribute("catalogItemId", catalogItemId)),
        )
    }

    /**
     * Hashes added here cause matching SignalEvents and NetworkEventRequests to be filtered out of
     * later sends.
     */
    override fun markEventsSent(sentEventHashes: Set<String>) {
        this.sentEventHashes.addAll(sentEventHashes)
    }

    override suspend fun storeAndSendEvents(events: List<NetworkEventRequest>) {
        try {
            // Requests are compared using the NetworkEventRequest hash, which is built from its
            // own set of fields.
            events.filter { event ->
                !sentEventHashes.contains(event.hash())
            }.ifEmpty { null }
                ?.let { eventsToSend ->
                    datasource.sendEvents(eventsToSend, sessionStore.currentSessionId())
                    // Unlike sendEvents, this path records hashes before addEvents, so a failure
                    // in addEvents or saveViewState still leaves the requests marked as sent.
                    sentEventHashes.addAll(eventsToSend.map { event -> event.hash() })
                    realTimeEventStore.addEvents(eventsToSend)

                    roktLayoutRepository.saveViewState(
                        ExperiencesViewState(
                            sentEventHashes = sentEventHashes,
                            realTimeEvents = realTimeEventStore.buildBatch()?.events,
                        ),
                    )
                }
        } catch (e: Throwable) {
            roktDiagnosticRepository.sendEvent(
                type = DiagnosticType.EVENT,
                message = RoktFormats.formatError(e),
                sessionId = events.firstOrNull()?.sessionId,
            )
        }
    }

    companion object {
        /**
         * Passed to chunked as the batch wait in milliseconds, alongside BATCH_SIZE as the batch
         * size.
         */
        private const val FLOW_BATCH_WAIT_MS = 25L
        private const val BATCH_SIZE = 20
    }
}
