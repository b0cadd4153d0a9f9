/*
 * Base for view models that turn incoming events into a published view state and one-shot effects.
 * setEvent pushes an event into a shared flow, a collector started at construction launches
 * handleEvents for each one, and subclasses answer through setSuccessState, updateSuccessState or
 * setEffect. Coroutines started by safeLaunch route uncaught exceptions through ErrorHandler to
 * handleError, which by default replaces the state with Error.
 */
package com.raltetia.roktux.viewmodel.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

abstract class BaseViewModel : ViewModel() {
    private val exceptionHandler: CoroutineExceptionHandler = ErrorHandler(CoroutineExceptionHandler, this)

    private val mutableViewState: MutableStateFlow<BaseContract.BaseViewState<*>> =
        MutableStateFlow(BaseContract.BaseViewState.Idle)
    val viewState: StateFlow<BaseContract.BaseViewState<*>> = mutableViewState.asStateFlow()

    private val events = MutableSharedFlow<Any?>()
    /**
     * Rendezvous channel: each effect goes to a single collector, and send suspends until one
     * receives it.
     */
    private val effectChannel = Channel<Any?>()
    val effect: Flow<Any?> = effectChannel.receiveAsFlow()

    /**
     * Relies on exceptionHandler and events being initialized above, since field initializers and
     * init run in declaration order.
     */
    init {
        collectEvents()
    }

    private fun collectEvents() {
        safeLaunch {
            // each event is handled in its own coroutine
            events.collect { event ->
                safeLaunch {
                    handleEvents(event)
                }
            }
        }
    }

    abstract suspend fun handleEvents(event: Any?)

    open fun handleError(
        exception: Throwable,
    ) {
        mutableViewState.value = BaseContract.BaseViewState.Error(exception)
    }

    protected fun safeLaunch(
        block: suspend CoroutineScope.() -> Unit,
    ) {
        viewModelScope.launch(exceptionHandler, block = block)
    }

    protected fun setEffect(builder: () -> Any?) {
        val effectValue = builder()
        viewModelScope.launch {
            effectChannel.send(effectValue)
        }
    }

    fun setEvent(event: Any?) {
        viewModelScope.launch {
            events.emit(event)
        }
    }

    protected fun setSuccessState(value: Any?) {
        safeLaunch {
            mutableViewState.emit(BaseContract.BaseViewState.Success(value))
        }
    }

    /**
     * Applies update only when the current state is Success; from Idle or Error it does nothing.
     */
    protected fun updateSuccessState(update: (Any?) -> Any?) {
        (viewState.value as? BaseContract.BaseViewState.Success<*>)?.let {
            setSuccessState(update(it.value))
        }
    }
}
