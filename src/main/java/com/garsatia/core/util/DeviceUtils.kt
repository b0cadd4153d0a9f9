/*
 * Holds small null-defaulting helpers and a throttling operator for flows. The throttle emits the
 * first value in each time window and drops the rest. When a dropped value is an
 * ActionRegistry.CallbackHolder, its callback gets a rate-limiter failure, so callers are not left
 * waiting.
 */
package com.garsatia.core.util

import com.garsatia.core.model.GarsatiaError
import com.garsatia.core.util.ratelimit.ActionRegistry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal object DeviceUtils {
    fun isTrue(value: Boolean?) = value == true
    fun timestampOf(value: Long?) = value ?: 0L
    fun parseCreatedAt(value: String?): Long? = value?.toLongOrNull()

    internal fun <T> Flow<T>.throttle(window: Long): Flow<T> = flow {
        // The clock starts when collection begins, so window boundaries form a fixed grid from
        // that moment, not from each emission.
        var lastEmissionTime: Long = System.currentTimeMillis()
        var isThrottling = false
        collect { value ->
            val currentTime = System.currentTimeMillis()
            val elapsedTime = currentTime - lastEmissionTime
            if (elapsedTime >= window) {
                // Snaps the mark to the latest boundary not after now. For example, with window
                // 1000 and start 0, a value at 2500 gives windows 2 and a mark of 2000. A value at
                // 2900 is then dropped, and one at 3100 is emitted.
                val windows = elapsedTime / window
                lastEmissionTime += windows * window // Adjust the last emission time
                isThrottling = false
            } else if (isThrottling) {
                (value as? ActionRegistry.CallbackHolder)?.let { holder ->
                    holder.getCallback()?.failure(
                        GarsatiaError("Event blocked by rate limiter")
                    )
                }
            }
            if (!isThrottling) {
                emit(value)
                isThrottling = true
            }
        }
    }
}
