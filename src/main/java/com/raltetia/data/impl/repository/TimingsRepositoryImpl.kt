/*
 * Collects timing milestones in one insertion-ordered map, guarded by its own lock, and posts them
 * as a batch. The mark methods record the current time under fixed names, and setTimestamps adds
 * the server's times. send copies the map under the lock before the network call, so marks made
 * meanwhile do not race with the send.
 */
package com.raltetia.data.impl.repository

import app.config.LocalCache
import app.data.NetworkClient
import app.domain.TimingsRepository
import app.font.FontStorage
import app.network.timings.TimingMetrics
import app.network.timings.TimingsRequest
import java.util.Date
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import util.RoktFormats

/** Records the init and execute milestones (epoch ms) and posts them to v1/timings. */
internal class TimingsRepositoryImpl(
    private val ioDispatcher: CoroutineDispatcher,
    private val datasource: NetworkClient,
    private val timeProvider: FontStorage,
    private val sdkConfig: LocalCache,
) : TimingsRepository {
    private val metrics = LinkedHashMap<String, Long>()
    private var executionId: String? = null

    private fun mark(name: String) = synchronized(metrics) { metrics[name] = timeProvider.now() }

    override fun startInit() = mark("initStart")
    override fun endInit() = mark("initEnd")
    override fun startExecute() = mark("executeStart")
    override fun endExecute() = mark("executeEnd")
    override fun stopExecute() = mark("experiencesRequestEnd")

    /** Drops the execute's metrics; the init ones stay for the next send. */
    override fun clear() {
        // For example, keys initStart, initEnd, executeStart and serverStart are reduced to
        // initStart and initEnd.
        synchronized(metrics) { metrics.keys.retainAll(setOf("initStart", "initEnd")) }
    }

    override fun setTimestamps(executionId: String?, startTime: String?, endTime: String?) {
        this.executionId = executionId
        synchronized(metrics) {
            // A null or non-numeric time is skipped rather than stored.
            startTime?.toLongOrNull()?.let { metrics["serverStart"] = it }
            endTime?.toLongOrNull()?.let { metrics["serverEnd"] = it }
        }
    }

    /**
     * Unlike the marks, this stores a length of time rather than a point in time.
     */
    override fun recordDuration(duration: Long) = synchronized(metrics) { metrics["pageInit"] = duration }

    override suspend fun send() {
        val snapshot = synchronized(metrics) { metrics.map { TimingMetrics(it.key, it.value) } }
        // An empty map sends nothing, so no request is made before the first mark.
        if (snapshot.isEmpty()) return
        withContext(ioDispatcher) {
            datasource.sendTimings(
                TimingsRequest(RoktFormats.roktDateFormat.format(Date(timeProvider.now())), null, null, snapshot),
                sdkConfig.sessionToken,
                executionId,
                null,
            )
        }
    }
}
