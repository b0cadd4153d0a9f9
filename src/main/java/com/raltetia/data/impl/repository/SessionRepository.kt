/*
 * Supplies configuration as a cold flow: each collection fetches layout assets from the network
 * client on the IO dispatcher, maps the response through the domain mapper and emits exactly one
 * value.
 */
package com.raltetia.data.impl.repository

import app.domain.ConfigStore
import app.domain.DomainMapper
import app.domain.model.InitDto
import app.data.NetworkClient
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Repository that handles SDK configuration operations.
 */
internal class SessionRepository(
    private val ioDispatcher: CoroutineDispatcher,
    private val domainMapper: DomainMapper,
    private val datasource: NetworkClient,
) : ConfigStore {

    override fun getConfig(): Flow<InitDto> =
        flow {
            val response = datasource.fetchLayoutAssets()
            emit(domainMapper.map(response))
        }.flowOn(ioDispatcher)
}
