package com.raltetia.roktsdk

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import app.domain.model.ExperienceModel

/**
 * Handles placement failures during execute(), capturing timestamps, sending timings,
 * notifying legacy + listeners, and clearing execute lifecycle state.
 */
internal class RoktInternalImplementationExecuteClosure1x1<T>(
    private val implementation: RoktInternalImplementation,
    private val scope: CoroutineScope,
    private val viewName: String,
    private val attributes: Map<String, String>?,
    private val callback: Rokt.RoktCallback?,
    private val timeStampedViewName: String?,
) : suspend (FlowCollector<T>, Throwable) -> Unit {
    /**
     * Executes the failure path:
     * - captures timing timestamps
     * - sends timings asynchronously
     * - calls legacy failure handler
     * - notifies listeners with failure event
     * - clears execute lifecycle for [timeStampedViewName]
     */
    override suspend fun invoke(collector: FlowCollector<T>, e: Throwable) {
        // Timestamps are captured before timings are sent so the failure timing is included.
        implementation.captureEventTimeStamps(null)
        // Sending timings runs in its own coroutine so the failure callbacks below do not wait on
        // it.
        scope.launch {
            implementation.sendTimings()
        }
        // Legacy consumers receive the failure as a Failure experience model carrying the thrown
        // error.
        implementation.legacyExecute(
            viewName,
            attributes,
            callback,
            null,
            ExperienceModel.Failure(e)
        )
        implementation.applicationStateRepository.getAllEventListener(viewName).forEach {
            // Listeners get a failure event with no placement id.
            it.onEvent(RoktEvent.PlacementFailure())
        }
        // Lifecycle state is cleared last, after every consumer has been told of the failure.
        timeStampedViewName?.let { implementation.applicationStateRepository.clearExecuteLifecycle(it) }
    }
}
