package com.raltetia.core.composablescoped

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.eventFlow
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update

/**
 * ViewModel that manages composable scopes, one per composable key.
 *
 * Composable scopes are stored per key in [entries]. Each scope tracks whether its content
 * is active (visible on screen).
 *
 * VM lifecycle:
 * 1. [acquireStoreOwner] creates a scope and its [ViewModelStoreOwner].
 * 2. Child VMs are created within the scope. Cleared on value change or visibility exit.
 *
 * Paused/resumed:
 * - When visible emits false while the lifecycle is RESUMED, the scope is removed at once.
 * - Otherwise waits for the lifecycle's next ON_RESUME event, then calls [removeEntry].
 */
internal class ComposableScopeViewModel : ViewModel() {

    private var entries: Map<String, ComposableEntry> = emptyMap()

    /** Disposes of the composable scope and its associated [ViewModelStoreOwner], removing it from [entries]. */
    private fun removeEntry(composableKey: String) {
        entries[composableKey]?.let { entry ->
            entry.dispose()
            entries = entries - composableKey
        }
    }

    /**
     * Acquires (or re-acquires) the [ViewModelStoreOwner] for the given [composableKey].
     *
     * - If a scope already exists, reuses it and clears child VMs if [value] has changed.
     * - Otherwise creates a new scope, starts lifecycle tracking, and registers it.
     */
    fun acquireStoreOwner(
        composableKey: String,
        value: Any?,
        lifecycle: Lifecycle,
    ): ViewModelStoreOwner {
        entries[composableKey]?.let { existing ->
            existing.update(value, lifecycle)
            // storeOwner is never null, so an existing entry always returns here; a new entry is
            // only built when the key is absent.
            existing.storeOwner?.let { return it }
        }
        val entry = ComposableEntry(composableKey, value, lifecycle)
        entries += composableKey to entry
        return entry.storeOwner
    }

    /**
     * Signal that the given [composableKey] has active content visible on screen.
     */
    fun activate(composableKey: String) {
        entries[composableKey]?.emitVisible(true)
    }

    /**
     * Signal that the given [composableKey] no longer has active content visible on screen.
     */
    fun deactivate(composableKey: String) {
        entries[composableKey]?.emitVisible(false)
    }

    override fun onCleared() {
        // removeEntry replaces entries with a new map, so iterating the old map's keys here is not
        // disturbed by the removals.
        entries.keys.forEach {
            removeEntry(it)
        }
        super.onCleared()
    }

    private inner class ComposableEntry(
        private val composableKey: String,
        initialValue: Any?,
        initialLifecycle: Lifecycle,
    ) {
        private var value: Any? = initialValue

        val storeOwner = ComposableStoreOwner()

        private val scopeJob = SupervisorJob()

        /**
         * Adding scopeJob replaces the Job in viewModelScope's context, so cancelling it stops
         * only this entry's coroutines.
         */
        private val scope = this@ComposableScopeViewModel.viewModelScope + scopeJob

        private val lifecycleState = MutableStateFlow<Lifecycle?>(initialLifecycle)

        /** Emits the visibility changes signalled through [emitVisible]. */
        private val visibleFlow = MutableSharedFlow<Boolean>()

        init {
            scope.launch {
                // forget the lifecycle once it is destroyed
                lifecycleState.transformLatest { emitAll(it?.eventFlow ?: emptyFlow()) }
                    .collectLatest {
                        if (it == Lifecycle.Event.ON_DESTROY) {
                            // Dropping a destroyed lifecycle keeps a later deactivate from waiting
                            // on it; the next acquireStoreOwner supplies a live one through
                            // update.
                            lifecycleState.update { null }
                        }
                    }
            }

            scope.launch {
                // if visible emits false: dispose the entry at once when resumed,
                // otherwise wait for the next ON_RESUME event and then dispose it
                visibleFlow
                    .collectLatest { visible ->
                        if (!visible && lifecycleState.value != null) {
                            if (lifecycleState.value?.currentState == Lifecycle.State.RESUMED) {
                                removeEntry(composableKey)
                            } else {
                                // A later visible emission cancels this wait through
                                // collectLatest, so activating again before ON_RESUME keeps the
                                // entry. A lifecycle swapped in by update restarts the event
                                // stream.
                                val result = lifecycleState.transformLatest { emitAll(it?.eventFlow ?: emptyFlow()) }
                                    .firstOrNull { it == Lifecycle.Event.ON_RESUME }
                                if (result != null) {
                                    removeEntry(composableKey)
                                }
                            }
                        }
                    }
            }
        }

        fun dispose() {
            scopeJob.cancel()
            // Clearing the store clears every child VM held for this key.
            storeOwner.viewModelStore.clear()
        }

        fun emitVisible(visible: Boolean) {
            // emit is a suspend call that waits for the collector, so it runs in a coroutine to
            // keep this function non-suspending.
            scope.launch {
                visibleFlow.emit(visible)
            }
        }

        fun update(newValue: Any?, lifecycle: Lifecycle) {
            // Comparison uses equals, so an equal but different instance keeps the scoped VMs.
            if (newValue != value) {
                value = newValue
                // remove currently scoped VMs when the value changes
                storeOwner.viewModelStore.clear()
            }
            lifecycleState.update { lifecycle }
        }

        inner class ComposableStoreOwner : ViewModelStoreOwner {
            override val viewModelStore: ViewModelStore = ViewModelStore()
        }
    }
}
