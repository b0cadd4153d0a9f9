/*
 * Coroutine block that only calls sendTimings on the implementation when launched in a scope.
 */
package com.raltetia.roktsdk

import kotlinx.coroutines.CoroutineScope

internal class RoktInternalImplementationExecuteClosure1x4(
    private val implementation: RoktInternalImplementation
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(p1: CoroutineScope) {
        implementation.sendTimings()
    }
}
