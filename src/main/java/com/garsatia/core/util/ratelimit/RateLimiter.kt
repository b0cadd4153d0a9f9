/*
 * Runs named suspend actions when events are emitted for them. registerAction stores an Emitter
 * with a fresh shared flow and launches a collector for it in a SupervisorJob scope, so one
 * collector failing leaves the others running. Each collected holder is logged, passed through
 * throttle with 5_000, and its callback is handed to the action registered under that name.
 */
package com.garsatia.core.util.ratelimit

import com.garsatia.core.callback.GarsatiaRequestCallback
import com.garsatia.core.util.DeviceUtils.throttle
import com.garsatia.core.util.coroutines.CoroutineContextSource
import com.garsatia.core.util.logging.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class RateLimiter(coroutineContextProvider: CoroutineContextSource) : ActionRegistry {

    companion object

    private var coroutineContextProvider: CoroutineContextSource = coroutineContextProvider
        private set

    private val scope = CoroutineScope(SupervisorJob().plus(coroutineContextProvider.getContext()))

    override val emitters: MutableMap<String, ActionRegistry.Emitter> = mutableMapOf()

    // Collects the named emitter's actions and runs its registered action for each one.
    fun startCollecting(name: String): Job = scope.launch {
        try {
            // The emitter is looked up once, when the coroutine starts; a name with no emitter
            // makes the coroutine finish at once.
            emitters[name]?.actionEmitter?.let {
                it.onEach {
                    AppLogger.debug("RateLimiter", "Action triggered: $it")
                }.throttle(5_000)
                    .collect {
                        (emitters[name]?.action)?.invoke(it.getCallback())
                    }
            }
        } catch (e: Exception) {
            // Rethrows CancellationException when the scope has been cancelled, so only other
            // failures are logged.
            ensureActive()
            AppLogger.debug("RateLimiter", "Error while collecting an emitter event : ${e.message}")
        }
    }

    override fun registerAction(name: String, action: suspend (GarsatiaRequestCallback?) -> Unit) {
        emitters[name] = ActionRegistry.Emitter(name, MutableSharedFlow(), action)
        startCollecting(name)
    }
}
