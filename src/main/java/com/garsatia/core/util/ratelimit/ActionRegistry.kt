/*
 * Declares a registry of named actions, each with its own shared flow. Callers emit CallbackHolder
 * values into the flow returned for a name, and the implementation runs the stored action with
 * each holder's callback.
 */
package com.garsatia.core.util.ratelimit

import com.garsatia.core.callback.GarsatiaRequestCallback
import kotlinx.coroutines.flow.MutableSharedFlow

sealed interface ActionRegistry {

    companion object

    val emitters: MutableMap<String, Emitter>
    /**
     * @param action the function to be executed.
     */
    fun registerAction(name: String, action: suspend (GarsatiaRequestCallback?) -> Unit)
    /**
     * Returns null when no action was registered under the name.
     */
    fun getActionFlow(name: String) = emitters[name]?.actionEmitter

    data class Emitter(
        val name: String,
        val actionEmitter: MutableSharedFlow<CallbackHolder>,
        val action: suspend (GarsatiaRequestCallback?) -> Unit,
    )

    sealed class CallbackHolder private constructor(private val callback: GarsatiaRequestCallback?) {
        abstract fun getCallback(): GarsatiaRequestCallback?

        data class TrackFingerprint(private val callback: GarsatiaRequestCallback?) : CallbackHolder(callback) {
            override fun getCallback(): GarsatiaRequestCallback? = callback
        }
    }
}
