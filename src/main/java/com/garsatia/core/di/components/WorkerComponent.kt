/*
 * Builds a component from an API key alone through WorkerComponents.factory().buildComponent, then
 * takes GarsatiaWorker instances through attachWorker; WorkerComponentBuilder declares that same
 * build-from-key step.
 */
package com.garsatia.core.di.components

import com.garsatia.core.repository.GarsatiaWorker

interface WorkerComponent {

    /**
     * the WorkerComponent factory, built from an apiKey
     */
    companion object WorkerComponentFactory {
        fun createComponent(apiKey: String): WorkerComponent =
            WorkerComponents.factory().buildComponent(apiKey)
    }

    fun attachWorker(worker: GarsatiaWorker)

    interface WorkerComponentBuilder {
        /**
         * Creates this component
         */
        fun buildComponent(
            apiKey: String
        ): WorkerComponent
    }
}
