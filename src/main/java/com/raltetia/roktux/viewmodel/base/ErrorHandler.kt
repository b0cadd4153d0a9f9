/*
 * Coroutine exception handler bound to one BaseViewModel; placed in a coroutine context under the
 * given key, it passes each uncaught exception to that view model's handleError.
 */
package com.raltetia.roktux.viewmodel.base

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Forwards uncaught coroutine exceptions to the view model's error handling.
 */
class ErrorHandler(
    key: CoroutineExceptionHandler.Key,
    private val viewModel: BaseViewModel,
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        viewModel.handleError(exception)
    }
}
