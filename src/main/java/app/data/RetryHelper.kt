package app.data

import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeoutException
import kotlin.math.pow
import kotlinx.coroutines.delay
import retrofit2.HttpException

internal object RetryHelper {

    private object RetryPredicate {
        fun shouldRetry(t: Throwable): Boolean = isRetryable(t)
    }

    private object BackoffDelay {
        // exponential backoff
        // 100ms -> 200ms -> 400ms ...
        fun backoffMillis(attempt: Int): Long = (100L * 2.0.pow(attempt - 1)).toLong()
    }

    /**
     * Returns true if the throwable is worth retrying.
     * Only transient failures like timeouts or temporary server issues.
     */
    fun isRetryable(t: Throwable): Boolean =
        when (t) {
            is TimeoutException -> true
            is SocketTimeoutException -> true
            is HttpException -> t.code() in listOf(500, 502, 503)
            else -> false
        }

    /** Performs a network call with up to 3 attempts, retrying only transient failures. */
    suspend fun <T> retry(
        lastError: T? = null,
        maxAttempts: Int = 3,
        delayFn: (Int) -> Long = BackoffDelay::backoffMillis,
        shouldRetry: (Throwable) -> Boolean = RetryPredicate::shouldRetry,
        block: suspend () -> T,
    ): T {
        return try {
            // All attempts but the last run here. With maxAttempts of 1 or less this is skipped
            // and block runs once.
            repeat(maxAttempts - 1) { attempt ->
                try {
                    // Because repeat is inline, this return leaves retry itself on the first
                    // success.
                    return block()
                } catch (e: Exception) {
                    // A rethrown non-retryable error is still caught below, so lastError applies
                    // to it too.
                    if (e is CancellationException || !shouldRetry(e)) throw e
                }
                // With the defaults this waits 100 ms, then 200 ms. No wait follows the final
                // attempt.
                delay(delayFn(attempt + 1))
            }

            block()
        } catch (e: Exception) {
            // If cancelled — propagate cancellation
            if (e is CancellationException) throw e

            // Any other failure falls back to [lastError] when one was given
            lastError ?: throw e
        }
    }
}
