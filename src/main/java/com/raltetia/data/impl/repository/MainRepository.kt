/*
 * Runs coroutines on the main dispatcher under a supervisor job, and reports any uncaught failure
 * as an ERROR diagnostic through the ApiService, launched in a separate diagnostic scope. A
 * destroy callback from the DiagnosticsQueue cancels both scopes, after which no more reports are
 * launched.
 */
package com.raltetia.data.impl.repository

import app.diagnostics.DiagnosticType
import app.domain.ApiService
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import app.diagnostics.DiagnosticsQueue
import app.diagnostics.LifecycleListener

internal class MainRepository(
    private val mainDispatcher: CoroutineDispatcher,
    val diagnosticRepository: ApiService,
    val diagnosticScope: CoroutineScope,
    lifeCycleObserver: DiagnosticsQueue,
) : CoroutineScope {

    /**
     * Lazy because exceptionHandler is declared below and is not yet set while earlier
     * initializers run; deferring to first use ensures the handler is non-null here.
     */
    override val coroutineContext: CoroutineContext by lazy {
        // With SupervisorJob, one failing child does not cancel its siblings or the scope.
        SupervisorJob() + mainDispatcher + exceptionHandler
    }

    private val exceptionHandler = DiagnosticExceptionHandler()

    init {
        lifeCycleObserver.addListener(object : LifecycleListener {
            override fun destroy() {
                // Cancel the repository scope and the diagnostic scope
                this@MainRepository.coroutineContext.cancel()
                diagnosticScope.coroutineContext.cancel()
            }
        })
    }

    /**
     * Exception handler that posts an error to diagnostics
     */
    internal inner class DiagnosticExceptionHandler :
        CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // After destroy cancels diagnosticScope, exceptions are dropped instead of launched.
            if (diagnosticScope.isActive) {
                diagnosticScope.launch {
                    // The full stack trace text becomes the event message.
                    diagnosticRepository.sendEvent(
                        DiagnosticType.ERROR,
                        exception.stackTraceToString(),
                    )
                }
            }
        }
    }
}
