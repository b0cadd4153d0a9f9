/*
 * Function object that forwards each attributes map, together with the captured legacy event
 * handler, to the onEvent sendAttributes helper.
 */
package com.raltetia.roktsdk

internal class RoktInternalImplementationLegacyExecute2StepOnEventClosure2x2x1(
    private val roktEventHandler: RoktLegacy.RoktLegacyEventHandler
) : (Map<String, String>) -> Unit {

    override fun invoke(attributes: Map<String, String>) =
        `RoktInternalImplementation$legacyExecute2Step$2$2`.`onEvent$sendAttributes`(roktEventHandler, attributes)
}
