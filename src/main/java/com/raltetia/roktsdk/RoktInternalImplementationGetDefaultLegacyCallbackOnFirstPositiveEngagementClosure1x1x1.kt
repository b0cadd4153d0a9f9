package com.raltetia.roktsdk

/**
 * Forwards attributes sent on first positive engagement to the legacy event handler
 * as fulfillment attributes.
 */
class RoktInternalImplementationGetDefaultLegacyCallbackOnFirstPositiveEngagementClosure1x1x1 internal constructor(
    private val roktEventHandler: RoktLegacy.RoktLegacyEventHandler
) : FulfillmentAttributes {

    override fun sendAttributes(attributes: Map<String, String>) {
        // The attributes are stored on the handler as fulfillment attributes, not sent as a new
        // event.
        roktEventHandler.setFulfillmentAttributes(attributes)
    }
}
