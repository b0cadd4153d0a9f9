/*
 * Passes attribute maps to sendAttributes; a receiver that is not a RoktViewModel makes the cast
 * throw.
 */
package com.raltetia.roktsdk

internal class RoktViewModelRoktEventHandlerClosure(
    private val receiver: Any
) : Function1<Map<String, String>, Unit> {
    override fun invoke(map: Map<String, String>) {
        (receiver as RoktViewModel).sendAttributes(map)
    }

}
