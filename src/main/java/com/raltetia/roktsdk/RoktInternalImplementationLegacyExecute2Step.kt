/*
 * Bridges the public Rokt callback types to the legacy two-step execute path. The optional
 * callback is converted and kept, then RoktLegacy.execute2Step runs with an event callback that
 * forwards first positive engagement to roktEventCallback and passes fulfillment attributes back
 * to the legacy handler.
 */
package com.raltetia.roktsdk

import java.lang.ref.WeakReference
import app.domain.model.ExperienceModel

@Suppress("ComplexMethod")
internal suspend fun RoktInternalImplementation.roktInternalLegacyExecute2Step(
    viewName: String,
    attributes: Map<String, String>,
    callback: Rokt.RoktCallback?,
    placeholders: Map<String, WeakReference<WidgetLegacy>>,
    roktEventCallback: Rokt.RoktEventCallback,
    experienceModel: ExperienceModel,
) {
    // Null when no callback is given or when conversion yields null; the legacy call then runs
    // without one.
    val roktLegacyCallback = callback?.let {
        val convertToLegacyCallback = this.convertToLegacyCallback(it, viewName)
        // Adds the converted callback to legacyCallbacks, which keeps a reference to it; a null
        // result is not added.
        convertToLegacyCallback?.let { converted -> this.legacyCallbacks.add(converted) }
        convertToLegacyCallback
    }
    RoktLegacy.execute2Step(
        viewName,
        attributes,
        roktLegacyCallback,
        placeholders,
        object : RoktLegacy.RoktLegacyEventCallback {
            override fun onEvent(
                eventType: RoktLegacy.RoktLegacyEventType,
                roktEventHandler: RoktLegacy.RoktLegacyEventHandler,
            ) {
                fun sendAttributes(attributes: Map<String, String>) {
                    roktEventHandler.setFulfillmentAttributes(attributes)
                }

                // Other legacy event types are dropped and never reach roktEventCallback.
                if (eventType == RoktLegacy.RoktLegacyEventType.FirstPositiveEngagement) {
                    val roktEventType = Rokt.RoktEventType.FirstPositiveEngagement
                    val eventHandler = Rokt.RoktEventHandler { attributes -> sendAttributes(attributes) }
                    roktEventCallback.onEvent(roktEventType, eventHandler)
                }
            }
        },
        experienceModel,
    )
}
