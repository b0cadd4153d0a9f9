package app.data

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.onTimeout
import kotlinx.coroutines.selects.select

/** Runs block up to times attempts; null when every attempt failed (cancellation still propagates). */
suspend fun <T> retry(times: Int, block: suspend () -> T): T? {
    // A times of zero or less returns null without calling block.
    repeat(times) {
        try {
            return block()
        } catch (e: kotlinx.coroutines.CancellationException) {
            // Rethrown so that cancellation ends the retries instead of counting as a failed
            // attempt. Errors are not caught either.
            throw e
        } catch (e: Exception) {
            // the next attempt, or null after the last
        }
    }
    return null
}

/**
 * Groups the upstream into lists of at most size items: a list is emitted when it is full, or
 * waitMillis after its first item arrived.
 */
fun <T> Flow<T>.chunked(waitMillis: Long, size: Int): Flow<List<T>> = flow {
    // The producer runs in this scope, so stopping collection cancels it.
    coroutineScope {
        // Rendezvous: the upstream waits until a batch takes each item.
        val items: ReceiveChannel<T> = Channel<T>(Channel.RENDEZVOUS).also { channel ->
            launch {
                collect { channel.send(it) }
                channel.close()
            }
        }
        while (true) {
            val first = items.receiveCatching().getOrNull() ?: break
            val batch = mutableListOf(first)
            // Wall-clock deadline: with waitMillis 100, a batch closes 100 ms after its first item
            // unless size items arrive first.
            val deadline = System.currentTimeMillis() + waitMillis
            var open = true
            while (open && batch.size < size) {
                val left = deadline - System.currentTimeMillis()
                if (left <= 0) break
                select {
                    items.onReceiveCatching { result ->
                        result.getOrNull()?.let { batch.add(it) } ?: run { open = false }
                    }
                    onTimeout(left) {}
                }
                if (!open) break
            }
            emit(batch)
            // When the upstream ends, a partial batch is still emitted before the flow completes.
            if (!open) break
        }
    }
}
