package com.raltetia.roktsdk

import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.FlowCollector

/**
 * Handles UI loading state signals during execute(), notifying legacy consumers and listeners.
 */
internal class RoktInternalImplementationExecuteClosure1x2<T>(
    private val implementation: RoktInternalImplementation,
    private val callbackReference: WeakReference<Rokt.RoktCallback>?,
    private val viewName: String,
) : suspend (FlowCollector<T>) -> Unit {
    /**
     * Clears the timings repository and dispatches
     * ShowLoadingIndicator to the legacy callback and registered listeners.
     */
    override suspend fun invoke(collector: FlowCollector<T>) {
        // Timings are reset at the start of each execute so earlier runs do not leak into this
        // one.
        implementation.timingsRepository.clear()
        // The callback is held weakly; if it was already collected, only listeners are notified.
        callbackReference?.get()?.onShouldShowLoadingIndicator()
        implementation.applicationStateRepository.getAllEventListener(viewName).forEach {
            it.onEvent(RoktEvent.ShowLoadingIndicator)
        }
    }
}
