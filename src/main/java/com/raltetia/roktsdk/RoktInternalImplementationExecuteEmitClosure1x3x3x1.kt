/*
 * Suspending block that ignores its coroutine scope and only asks the implementation to send
 * timings.
 */
package com.raltetia.roktsdk

import kotlinx.coroutines.CoroutineScope

internal class RoktInternalImplementationExecuteEmitClosure1x3x3x1(
    private val implementation: RoktInternalImplementation,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        implementation.sendTimings()
    }
}
