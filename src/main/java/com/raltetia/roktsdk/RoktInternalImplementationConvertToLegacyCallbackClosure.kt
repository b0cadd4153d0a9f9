/*
 * Bridges legacy callback signals to the newer Rokt.RoktCallback and to RoktEvent listeners
 * registered under one view name. Load, unload and the two loading-indicator signals reach the
 * wrapped callback. The loading-indicator signals and every placement or engagement signal are
 * also turned into RoktEvent objects and sent to each listener the application state repository
 * returns for viewName. No state is kept beyond the three constructor values.
 */
package com.raltetia.roktsdk

class RoktInternalImplementationConvertToLegacyCallbackClosure internal constructor(
    private val callback: Rokt.RoktCallback,
    private val implementation: RoktInternalImplementation,
    private val viewName: String,
) : RoktLegacy.RoktLegacyCallback {
    override fun onLoad() {
        callback.onLoad()
    }

    override fun onUnload(reason: RoktLegacy.UnloadReasons) {
        // The legacy reason is mapped by its enum constant name, so this relies on
        // Rokt.UnloadReasons.from recognising that same name.
        callback.onUnload(Rokt.UnloadReasons.from(reason.name))
    }

    override fun onShouldShowLoadingIndicator() {
        callback.onShouldShowLoadingIndicator()
        // Listeners are fetched on each call rather than cached, so listeners added or removed for
        // viewName after construction are honoured; the callback runs before any listener.
        implementation.applicationStateRepository.getAllEventListener(viewName).forEach {
            it.onEvent(RoktEvent.ShowLoadingIndicator)
        }
    }

    override fun onShouldHideLoadingIndicator() {
        callback.onShouldHideLoadingIndicator()
        implementation.applicationStateRepository.getAllEventListener(viewName).forEach {
            it.onEvent(RoktEvent.HideLoadingIndicator)
        }
    }

    /**
     * Unlike the loading-indicator methods, this and the placement methods below notify only
     * listeners, never the wrapped callback.
     */
    override fun onOfferEngagement(id: String) =
        implementation.applicationStateRepository.getAllEventListener(viewName).forEach {
            it.onEvent(RoktEvent.OfferEngagement(id))
        }

    override fun onPositiveEngagement(id: String) =
        implementation.applicationStateRepository.getAllEventListener(viewName).forEach {
            it.onEvent(RoktEvent.PositiveEngagement(id))
        }

    override fun onPlacementClosed(id: String) =
        implementation.applicationStateRepository.getAllEventListener(viewName).forEach {
            it.onEvent(RoktEvent.PlacementClosed(id))
        }

    override fun onPlacementCompleted(id: String) =
        implementation.applicationStateRepository.getAllEventListener(viewName).forEach {
            it.onEvent(RoktEvent.PlacementCompleted(id))
        }

    /**
     * A null id is passed on unchanged into the failure event.
     */
    override fun onPlacementFailure(id: String?) =
        implementation.applicationStateRepository.getAllEventListener(viewName).forEach {
            it.onEvent(RoktEvent.PlacementFailure(id))
        }

    override fun onPlacementInteractive(id: String) =
        implementation.applicationStateRepository.getAllEventListener(viewName).forEach {
            it.onEvent(RoktEvent.PlacementInteractive(id))
        }

    override fun onPlacementReady(id: String) =
        implementation.applicationStateRepository.getAllEventListener(viewName).forEach {
            it.onEvent(RoktEvent.PlacementReady(id))
        }

    override fun onFirstPositiveEngagement(
        id: String,
        roktEventHandler: RoktLegacy.RoktLegacyEventHandler,
    ) =
        implementation.applicationStateRepository.getAllEventListener(viewName).forEach {
            it.onEvent(
                RoktEvent.FirstPositiveEngagement(id,
                object : FulfillmentAttributes {
                    override fun sendAttributes(attributes: Map<String, String>) {
                        roktEventHandler.setFulfillmentAttributes(attributes)
                    }
                }
            ))
        }
}
