package app.compose.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.selects.onTimeout
import kotlinx.coroutines.selects.select

/**
 * Buffers the items of [source] and forwards them to [producer] in batches,
 * once per [intervalMillis] and a last time when [source] completes.
 */
class TimedCollectLoop<T>(
    private val batchSize: Int,
    private val source: Flow<T>,
    private val intervalMillis: Long,
    private val producer: ProducerScope<Collection<T>>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val sourceDone = Job()
        // Channel capacity batchSize makes the collector suspend once that many items wait,
        // throttling the source.
        val buffer = scope.produce(capacity = batchSize) {
            source.collect { channel.send(it) }
            // Completes only after collect returns normally; if the source throws, the loop never
            // sees this signal.
            sourceDone.complete()
        }
        do {
            val more = select<Boolean> {
                // Source finished: flush what is left and stop.
                sourceDone.onJoin {
                    // Each flush takes at most batchSize items, so items beyond that stay in the
                    // channel.
                    val batch = snapshotOf(buffer, count = batchSize)
                    if (batch.isNotEmpty()) {
                        producer.send(batch)
                    }
                    // False ends the loop after the final flush.
                    false
                }
                // Interval elapsed: flush and keep going.
                onTimeout(intervalMillis) {
                    val batch = snapshotOf(buffer, count = batchSize)
                    if (batch.isNotEmpty()) {
                        producer.send(batch)
                    }
                    true
                }
            }
        } while (more)
    }
}
