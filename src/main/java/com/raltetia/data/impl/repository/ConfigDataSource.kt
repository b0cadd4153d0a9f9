/*
 * A network-facing data source that holds an IO dispatcher, an event repository, a mutex and a set
 * of in-flight entries.
 */
package com.raltetia.data.impl.repository

import app.domain.EventRepository
import app.domain.Network
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.sync.Mutex

internal class ConfigDataSource(
    private val ioDispatcher: CoroutineDispatcher,
    private val eventRepository: EventRepository
) : Network {

    private val mutex = Mutex()

    private val inFlight: MutableSet<Any> = mutableSetOf()
}
