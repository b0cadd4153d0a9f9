/*
 * Handles a loaded experience response: a "layouts" response is stored, its events and timings are
 * recorded, and loading is hidden before it is processed, while any other type counts as no
 * offers.
 */
package com.raltetia.roktsdk

import network.model.ExperienceResponse2

internal class RoktViewModelLoadLayoutExperienceClosure5x2(
    private val model: RoktViewModel
) : Function1<ExperienceResponse2, Unit> {
    override fun invoke(p1: ExperienceResponse2) {
        when (p1.experienceTypeHeader) {
            "layouts" -> {
                // A cached response restores earlier events and is counted as a cache hit before
                // the normal path runs.
                if (p1.fromCache) {
                    model.restoreEvents()
                    model.reportCacheHit()
                }
                model.layoutModel = p1
                model.captureEventTimeStamps(p1)
                // Marks the end of event timing on this execute's state bag, if one exists.
                model.applicationStateRepository.getExecuteStateBag(model.partnerInfo.executeId)
                    ?.apply {
                        eventEndTimeStamp = System.currentTimeMillis()
                    }
                model.sendLoadEvents(p1)
                model.eventsCallback?.onShouldHideLoadingIndicator()
                model.roktEventListeners.forEach { it.onEvent(RoktEvent.HideLoadingIndicator) }
                model.safeLaunch {
                    model.handleSuccessResponse(p1)
                }
            }
            else -> {
                // A response of any other type sends timings, unloads with NO_OFFERS and tells
                // each listener the placement failed.
                model.safeLaunchWithCatch { model.timingsRepository.send() }
                model.handleResponseFailure(Rokt.UnloadReasons.NO_OFFERS)
                model.roktEventListeners.forEach {
                    it.onEvent(RoktEvent.PlacementFailure())
                }
            }
        }
    }
}
