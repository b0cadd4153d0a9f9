/*
 * Collects experience responses from a flow for one execute call and sends each one either to
 * UX-helper rendering or to the legacy placements path. Timestamps for the execute id are updated,
 * read back from the application state repository, and passed on as signal timestamps or inside
 * PlacementData. Non-placements responses hide loading indicators, publish three lifecycle signals
 * and hand partner data to executeUxHelper. Placements responses are mapped to domain placements
 * and passed to legacyExecute or legacyExecute2Step. Any exception inside emit's try block ends in
 * legacyExecute with an Error model.
 */
package com.raltetia.roktsdk

import android.graphics.Typeface
import app.config.ColorModeConfig
import app.config.PartnerCacheConfig
import app.font.TaskDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import app.domain.model.ExperienceModel
import network.model.ExperienceResponse2
import app.domain.model.PlacementData
import app.signals.SignalType
import java.lang.ref.WeakReference

/**
 * Holds the state of one execute call; the weak callbackReference is used only on the
 * non-placements path, while the strong callback goes to the legacy calls.
 */
internal class RoktInternalImplementationExecuteClosure1x3(
    private val implementation: RoktInternalImplementation,
    private val executeId: String,
    private val scope: CoroutineScope,
    private val callbackReference: WeakReference<Rokt.RoktCallback>?,
    private val viewName: String,
    private val attributes: Map<String, String>?,
    private val partnerCacheConfig: PartnerCacheConfig?,
    private val timeStampedViewName: String?,
    private val partnerAppConfigMode: ColorModeConfig?,
    private val fontTypefaces: Map<String, WeakReference<Typeface>>?,
    private val placeholders: Map<String, WeakReference<Widget>>?,
    private val callback: Rokt.RoktCallback?,
    private val eventCallback: Rokt.RoktEventCallback?
) : FlowCollector<ExperienceResponse2> {

    override suspend fun emit(value: ExperienceResponse2) {

        // Runs before the try block, so an exception thrown here is not turned into an Error
        // result and propagates out of emit.
        implementation.captureEventTimeStamps(value)

        try {
            implementation.updateEventEndTimestamp(executeId)
            // Both stamps are read after the end stamp is updated; either is null when no state
            // bag exists for executeId.
            val eventStartTimeStamp =
                implementation.applicationStateRepository.getExecuteStateBag(executeId)?.eventStartTimestamp
            val eventEndTimeStamp =
                implementation.applicationStateRepository.getExecuteStateBag(executeId)?.eventEndTimeStamp

            // Anything other than a placements response is rendered through the UX helper
            if (value.experienceTypeHeader != "placements") {

                // Skipped when there is no callback or the weakly held callback has already been
                // collected.
                callbackReference?.get()?.onShouldHideLoadingIndicator()
                for (listener in implementation.applicationStateRepository.getAllEventListener(
                    viewName
                )) {
                    listener.onEvent(RoktEvent.HideLoadingIndicator)
                }

                // Cached responses trigger the cache handling for this view before any signal is
                // published.
                if (value.fromCache) {
                    implementation.handleExperienceCache(
                        viewName, attributes,
                        partnerCacheConfig
                    )
                }
                val eventData = value.eventData
                val sessionId = value.sessionId
                val pageInstanceGuid = value.pageContext
                    .instanceGuid
                // Initialize and LoadStart carry the start stamp and LoadComplete carries the end
                // stamp, all tied to the same session, page instance and token.
                implementation.roktEventRepository.publishEvent(
                    SignalType.SignalInitialize,
                    sessionId,
                    pageInstanceGuid,
                    value.token,
                    eventStartTimeStamp
                )
                implementation.roktEventRepository.publishEvent(
                    SignalType.SignalLoadStart,
                    sessionId,
                    pageInstanceGuid,
                    value.token,
                    eventStartTimeStamp
                )
                implementation.roktEventRepository.publishEvent(
                    SignalType.SignalLoadComplete,
                    sessionId,
                    pageInstanceGuid,
                    value.token,
                    eventEndTimeStamp
                )
                // toMutableMap gives PartnerDataInfo its own mutable copy of the attributes, or
                // null when none were passed.
                val partnerDataInfo = PartnerDataInfo(
                    executeId = executeId,
                    viewName = viewName,
                    attributes = attributes?.toMutableMap(),
                    timeStampedViewName = timeStampedViewName,
                    partnerAppConfigMode = partnerAppConfigMode,
                    partnerCacheConfig = partnerCacheConfig
                )
                // Typefaces are handed to the dispatcher only when supplied; a null map skips the
                // call.
                fontTypefaces?.let { fontTypefaceMap ->
                    implementation.appComponent.get(TaskDispatcher::class.java)
                        .setFontTypefaces(fontTypefaceMap)
                }

                implementation.executeUxHelper(
                    partnerDataInfo = partnerDataInfo,
                    plugins = value.plugins,
                    sessionId = sessionId,
                    placeholders = placeholders,
                    partnerAppConfigMode = partnerAppConfigMode,
                    callback = callbackReference,
                )

            } else {

                val placements = implementation.domainMapper.toPlacements(value)

                // A null mapping is treated as a transform failure and reported through
                // legacyExecute with no placeholders.
                if (placements == null) {
                    scope.launch(block = RoktInternalImplementationExecuteEmitClosure1x3x3x1(implementation))
                    implementation.legacyExecute(
                        viewName, attributes, callback, null,
                        ExperienceModel.Error(
                            Exception("Error Transforming placements")
                        )
                    )
                } else {
                    // The launched block runs in the scope without being awaited, while the
                    // placements, both stamps and the typefaces are wrapped into PlacementData.
                    scope.launch(block = RoktInternalImplementationExecuteEmitClosure1x3x2x1(implementation))

                    val placement = PlacementData(placements, eventStartTimeStamp, eventEndTimeStamp, fontTypefaces)
                    val mappedPlaceholders = implementation.transformWidgets(placeholders)
                    // A non-null event callback selects the two-step legacy execute; otherwise the
                    // plain legacy execute receives the same success model.
                    if (eventCallback != null) {
                        implementation.legacyExecute2Step(
                            viewName,
                            attributes,
                            callback,
                            mappedPlaceholders,
                            eventCallback,
                            ExperienceModel.Success(placement)
                        )
                    } else {
                        implementation.legacyExecute(
                            viewName, attributes, callback, mappedPlaceholders,
                            ExperienceModel.Success(placement)
                        )
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception from the try block still launches sendTimings and reports the
            // exception itself as an Error model, without placeholders.
            scope.launch { implementation.sendTimings() }
            implementation.legacyExecute(
                viewName,
                attributes,
                callback,
                null,
                ExperienceModel.Error(
                    e
                )
            )
        }
    }
}
