/*
 * Splits a batch of platform events when run as a suspend function. Non-diagnostic events become
 * NetworkEventRequests, filled from the view model's session id and tokenMap, and go to the event
 * repository in one call. SDK diagnostic events go to the diagnostic repository as view warnings,
 * sent once per distinct stack trace.
 */
package com.raltetia.roktsdk

import app.diagnostics.DiagnosticType
import app.diagnostics.Severity
import event.PlatformEvent
import event.SignalType
import kotlinx.coroutines.CoroutineScope
import event2.EventAttribute
import event2.NetworkEventRequest


internal class RoktViewModelHandlePlatformEventsClosure(
    private val events: List<PlatformEvent>,
    private val viewModel: RoktViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Process Regular Events
        val regularEvents = events
            .filter { it.signalType != SignalType.SignalSdkDiagnostic }

        // A missing session id, an unknown parent guid or null attributes become empty values
        // rather than failing; tokens are looked up in tokenMap, which is filled when a success
        // response is handled.
        val eventRequests = regularEvents.map {
            NetworkEventRequest(
                sessionId = viewModel.layoutModel?.sessionId.orEmpty(),
                eventType = it.signalType.toNetworkEventType(),
                parentGuid = it.parentGuid,
                token = viewModel.tokenMap[it.parentGuid] ?: "",
                instanceGuid = it.instanceGuid,
                attributes = it.attributes?.map { attr -> EventAttribute(attr.key, attr.value) }.orEmpty(),
                metadata = it.metadata.map { meta -> EventAttribute(meta.name, meta.value) },
            )
        }
        // Skipped for an empty batch, so the repository is never called with no events.
        if (eventRequests.isNotEmpty()) viewModel.eventRepository.storeAndSendEvents(eventRequests)

        // Process and Send Diagnostics
        val diagnostics = events.filter { it.signalType == SignalType.SignalSdkDiagnostic }

        if (diagnostics.isNotEmpty()) {
            diagnostics.forEach { event ->
                val stackTrace = event.attributes?.get("stacktrace")
                // A diagnostic for a non-matching target element triggers an UNKNOWN_PLACEHOLDER unload
                if (stackTrace?.contains("Plugin targetElementSelector does not match the location") == true) {
                    // Runs before the duplicate check, so every matching diagnostic sends an
                    // unload even when its message was already reported.
                    viewModel.sendUnload(Rokt.UnloadReasons.UNKNOWN_PLACEHOLDER)
                }

                // Check for duplicates before sending
                if (!viewModel.sentDiagnosticsMessages.contains(stackTrace)) {
                    viewModel.sentDiagnosticsMessages.add(stackTrace)
                    viewModel.roktDiagnosticRepository.sendEvent(
                        type = DiagnosticType.VIEW,
                        message = stackTrace.orEmpty(),
                        severity = Severity.WARNING,
                        attributes = mapOf("eventName" to event.eventName),
                    )
                }
            }
        }
    }
}
