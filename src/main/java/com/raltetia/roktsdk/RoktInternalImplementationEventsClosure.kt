package com.raltetia.roktsdk

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import utils.ViewNames

/**
 * Producer block for a flow of [RoktEvent] emitted by the Rokt SDK for a particular [viewName].
 * Internally, it registers a [RoktEventListener] with [Rokt.roktImplementation] and
 * unregisters it when the flow is closed.
 */
internal class RoktInternalImplementationEventsClosure(
    private val viewName: String,
    private val isGlobal: Boolean,
) : suspend (ProducerScope<RoktEvent>) -> Unit {

    /**
     * Suspends until the flow's collector cancels or closes it, keeping the listener registered
     * meanwhile.
     */
    override suspend fun invoke(producerScope: ProducerScope<RoktEvent>) {
        // An empty view name on a global call listens under the init event key
        val timeStampedViewName = ViewNames.normalize(
            if (viewName.isEmpty() && isGlobal) "DEFAULT_ROKT_INIT_EVENT" else viewName
        )
        val listener =
            object : RoktEventListener {
                override fun onEvent(event: RoktEvent) {
                    // trySend does not suspend, so an event that cannot be buffered, or arrives
                    // after close, is dropped rather than blocking the caller.
                    producerScope.trySend(event)
                }
            }
        Rokt.roktImplementation.registerRoktEventListener(listener, timeStampedViewName)
        producerScope.awaitClose {
            // Removal is by view name alone, so it is not tied to this particular listener.
            Rokt.roktImplementation.unregisterRoktEventListener(timeStampedViewName)
        }
    }

}
