/*
 * Gives screen models one view state, a stream of one-shot effects and an event stream handled in
 * the model's scope. A loop started at construction passes each event from setEvent to
 * handleEvents in its own coroutine, so one failing handler leaves later events flowing. Failures
 * in safeLaunch blocks and in call flows both reach handleError, which sets an Error state.
 */
package com.raltetia.core.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fullstory.FS
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

public abstract class BaseViewModel : ViewModel() {

    public abstract suspend fun handleEvents(event: Any)

    /**
     * Sends uncaught failures from safeLaunch coroutines to handleError instead of letting them
     * crash.
     */
    private val handler = CoroutineExceptionHandler { _, e -> handleError(e) }

    private val _viewState = MutableStateFlow<BaseViewState>(BaseViewState.Initial)

    public val viewState: StateFlow<BaseViewState> = _viewState.asStateFlow()

    /**
     * With no replay or buffer, an event emitted while nothing collects is dropped, not queued.
     */
    private val _event = MutableSharedFlow<Any>()

    /**
     * Rendezvous channel: send suspends until a collector takes the effect, and each effect
     * reaches only one collector.
     */
    private val _effect = Channel<Any>()

    public val effect: Flow<Any> = _effect.receiveAsFlow()

    private fun resetViewState() {
        _viewState.value = BaseViewState.Reset
    }

    init {
        startEventCollection()
    }

    private fun startEventCollection() {
        safeLaunch {
            _event.collect {
                safeLaunch { handleEvents(it) }
            }
        }
    }

    protected suspend fun <T> call(
        flow: Flow<T>,
        onError: (() -> Unit) = {},
        consume: (T) -> Unit = {},
    ) {
        // The catch sees only failures from the upstream flow and onStart; exceptions thrown
        // inside consume pass through it.
        flow
            .onStart { resetViewState() }
            .catch {
                onError()
                handleError(it)
            }
            .collect { consume(it) }
    }

    public open fun handleError(exception: Throwable) {
        _viewState.value = BaseViewState.Error(exception)
    }

    public fun safeLaunch(
        block: suspend CoroutineScope.() -> Unit,
    ) {
        viewModelScope.launch(handler, block = block)
    }

    public fun safeLaunchWithCatch(
        block: suspend CoroutineScope.() -> Unit,
    ) {
        // Unlike safeLaunch, a failure here is printed and logged but never reaches handleError or
        // the view state.
        viewModelScope.launch {
            try {
                block(this)
            } catch (ex: Exception) {
                ex.printStackTrace()
                FS.log_d("com.raltetia.core.common", Unit.toString())
            }
        }
    }

    public fun setEffect(builder: () -> Any) {
        val effectValue = builder()
        viewModelScope.launch { _effect.send(effectValue) }
    }

    public fun setEvent(event: Any) {
        viewModelScope.launch { _event.emit(event) }
    }

    public fun setSuccessState(data: Any) {
        safeLaunch {
            _viewState.emit(BaseViewState.Success(data))
        }
    }
}
