package com.raltetia.data.impl.repository

import network.api.RealTimeEvents
import com.raltetia.core.models.RealTimeEvent
import network.model.RoktSdkConfig
import event2.EventAttribute
import event2.NetworkEventRequest

class PlacementDataSource(
    private val sessionStore: SessionStore,
) {
    private val eventData: MutableMap<String, RoktSdkConfig> = mutableMapOf()
    /**
     * A set, so adding an event equal to one already pending leaves it unchanged; mutableSetOf
     * keeps insertion order.
     */
    private val pendingEvents: MutableSet<RealTimeEvent> = mutableSetOf()

    companion object {
        const val MAX_EVENTS: Int = 50
        private const val CLIENT_TIMESTAMP = "clientTimeStamp"
    }

    private fun findClientTimestamp(attributes: List<EventAttribute>): String =
        attributes.firstOrNull {
            it.name == CLIENT_TIMESTAMP
        }?.value ?: ""

    /**
     * Add engagement events if the given event is configured in eventData
     */
    fun addEvents(events: List<NetworkEventRequest>) {
        if (eventData.isNotEmpty()) {
            for (event in events) {
                // Events whose parentGuid or event type name has no configured entry are dropped
                // without notice.
                val sdkConfig = eventData[event.parentGuid]
                val data =
                    sdkConfig?.events?.get(event.eventType.name)
                if (data != null) {
                    pendingEvents.add(
                        RealTimeEvent(
                            data.eventType,
                            findClientTimestamp(event.metadata),
                            event.parentGuid,
                            data.payload,
                        ),
                    )
                }
            }
        }
    }

    /**
     * Generates the payload only if the session id is available and there are pending events
     */
    fun buildBatch(): RealTimeEvents? {
        val sessionId = sessionStore.getSessionId()
        val eventBatch = sessionId?.let {
            if (pendingEvents.isNotEmpty()) {
                // Sends only the oldest 50 pending events. The set is not cleared here, so the
                // same events come back on every call until replaceEventData runs.
                RealTimeEvents("1.0", pendingEvents.toList().take(MAX_EVENTS))
            } else {
                null
            }
        }
        return eventBatch
    }

    /**
     * For the given list of real time events, check if
     * there is a configuration for the event. Only then the event
     * would be added to the pendingEvents
     */
    fun addAllowedEvents(list: List<RealTimeEvent>?) {
        list?.forEach { event ->
            val sdkConfig = eventData[event.parentGuid]
            val data =
                sdkConfig?.events?.values?.firstOrNull { it.eventType == event.eventType }
            if (data != null) {
                pendingEvents.add(event)
            }
        }
    }

    /**
     * Clear old data and only add newData configs
     */
    fun replaceEventData(eventData: Map<String, RoktSdkConfig>) {
        // Pending events are dropped together with the old configs, so anything queued before the
        // swap is never batched.
        pendingEvents.clear()
        this.eventData.clear()
        this.eventData.putAll(eventData)
    }
}
