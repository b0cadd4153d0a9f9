/*
 * Measures how long a view takes to settle its initial network resources, meaning the offset from
 * view creation to the last tracked resource stopping. onViewCreated sets the start time and
 * resets the counters, start callbacks add ids that the identifier accepts, and stop callbacks
 * remove them while keeping the largest stop offset. A settled time is reported only once a view
 * exists and no tracked resource is still active. onViewStopped freezes all updates, so later
 * reads return whatever the last read before it cached, or null. When no time is available, the
 * counters explain why.
 */
package app.rum.settledmetric

import app.rum.metric.NetworkSettledMetrics.SettledState
import app.rum.metric.SettledStrategy
import app.rum.resource.ResourceEvent
import app.rum.resource.ResourceIdentifier
import app.rum.resource.TimeBasedResourceIdentifier
import com.datadog.android.rum.internal.metric.ViewInitializationMetricsState
import java.util.concurrent.atomic.AtomicInteger
import app.api.InternalLogger

internal class ViewNetworkSettledMetric(private val initialResourceIdentifier: ResourceIdentifier,private val internalLogger: InternalLogger) {
    @Volatile
    private var startTimeNanos: Long? = null
    @Volatile
    private var maxDurationNanos: Long? = null
    /**
     * Accepted resource ids that are neither stopped nor dropped yet; while it is non-empty, no
     * settled time is reported.
     */
    private val activeResourceIds = HashSet<String>()
    @Volatile
    private var cachedSettledTimeNanos: Long? = null

    @Volatile
    private var stopped = false

    /**
     * Replaced with a new instance by onViewCreated, so the counts cover only the current view.
     */
    @Volatile
    private var counters = SettledStrategies.MetricCounters()
    /**
     * Null until a view exists or while tracked resources remain; otherwise the largest stop
     * offset, which is itself null if no tracked resource has stopped yet.
     */
    private fun resolveSettledTime(): Long? =
        when {
            startTimeNanos == null -> {
                internalLogger.log(InternalLogger.Level.DEBUG, InternalLogger.Target.MAINTAINER) {
                    "[ViewNetworkSettledMetric] There was no view created yet for this resource"
                }
                null
            }
            activeResourceIds.size > 0 -> {
                internalLogger.log(InternalLogger.Level.DEBUG, InternalLogger.Target.MAINTAINER) {
                    "[ViewNetworkSettledMetric] Not all the initial resources were stopped for this view"
                }
                null
            }
            else -> maxDurationNanos
        }

    /**
     * The reason state is filled only when there is no settled time, so a settled view carries
     * null for it.
     */
    fun createMetricsState(): ViewInitializationMetricsState {
        val settledTime = getSettledTime()
        return ViewInitializationMetricsState(
            settledTime,
            determineStrategy(initialResourceIdentifier),
            if (settledTime == null) counters.computeSettledState() else null
        )
    }
    fun getSettledTime(): Long? {
        if (stopped) {
            return cachedSettledTimeNanos
        }

        // Cache the computed value while tracking is active
        cachedSettledTimeNanos = resolveSettledTime()
        return cachedSettledTimeNanos
    }
    fun onResourceDropped(resourceId: String) {
        if (stopped) return

        counters.dropped.incrementAndGet()
        activeResourceIds.remove(resourceId)
    }
    fun onResourceStarted(context: InternalResourceContext) {
        if (stopped) return

        // Increment total started counter
        counters.started.incrementAndGet()
        // Track only resources that match the criteria for settled evaluation
        val resourceEvent = ResourceEvent(context.resourceId, context.eventCreatedAtNanos, startTimeNanos)
        // The event carries the current view start, which is null before any view is created; only
        // accepted resources count as initial and must stop before the view can settle.
        if (initialResourceIdentifier.isTracked(resourceEvent)) {
            counters.initial.incrementAndGet()
            activeResourceIds.add(context.resourceId)
        }
    }
    fun onResourceStopped(context: InternalResourceContext) {
        if (stopped) return

        val viewStartTime = startTimeNanos
        // A missing maximum counts as zero, so the first timed stop with a non-negative offset
        // sets it.
        val currentMax = maxDurationNanos ?: 0L

        val removed = activeResourceIds.remove(context.resourceId)

        // Only a stop that removes a tracked id while a view start exists is counted and timed.
        if (viewStartTime != null && removed) {
            // Increment stopped counter
            counters.stopped.incrementAndGet()

            // For example, a view starting at 1,000 with stops at 4,000 and 3,000 keeps a maximum
            // of 3,000, because the later offset of 2,000 is smaller.
            val duration = context.eventCreatedAtNanos - viewStartTime
            if (duration > currentMax) {
                maxDurationNanos = duration
            }
        }
    }
    /**
     * This resets only the counters; the active ids, the maximum duration and the stopped flag
     * keep their values.
     */
    fun onViewCreated(timeNanos: Long) {
        startTimeNanos = timeNanos
        // Reset counters when a new view is created
        counters = SettledStrategies.MetricCounters()
    }
    /**
     * Clearing the ids does not change the cached time, because getSettledTime stops recomputing
     * once stopped is set.
     */
    fun onViewStopped() {
        stopped = true
        activeResourceIds.clear()
    }

    companion object SettledStrategies {
    /**
     * Custom when the identifier is not time based; otherwise time based, either default or custom
     * depending on isDefault.
     */
    private fun determineStrategy(resourceIdentifier: ResourceIdentifier): SettledStrategy {
        return if (resourceIdentifier !is TimeBasedResourceIdentifier) {
            SettledStrategy.CUSTOM
        } else if (resourceIdentifier.isDefault()) {
            SettledStrategy.TIME_BASED_DEFAULT
        } else {
            SettledStrategy.TIME_BASED_CUSTOM
        }
    }
        /**
         * Holds the resource processing counters.
         */
         private class MetricCounters(
            val started: AtomicInteger = AtomicInteger(0),
            val initial: AtomicInteger = AtomicInteger(0),
            val stopped: AtomicInteger = AtomicInteger(0),
            val dropped: AtomicInteger = AtomicInteger(0)
        ) {

            /**
             * Computes a state describing why the network has not settled yet.
             * Priority:
             * 1. NO_RESOURCES (no resources started)
             * 2. NO_INITIAL_RESOURCES (resources started but none qualify as initial)
             * 3. NOT_SETTLED_YET (some initial resources were neither stopped nor dropped)
             * 4. UNKNOWN otherwise
             */
            fun computeSettledState(): SettledState {
                val totalCount = started.get()
                val initialCount = initial.get()
                val droppedCount = dropped.get()
                val stoppedCount = stopped.get()

                return when {
                    totalCount == 0 -> SettledState.NO_RESOURCES
                    initialCount == 0 -> SettledState.NO_INITIAL_RESOURCES
                    // Dropped counts every dropped id, tracked or not. For example, 3 initial, 1
                    // dropped and 1 stopped gives 3 > 2, so NOT_SETTLED_YET; with 2 stopped the
                    // result is UNKNOWN.
                    initialCount > droppedCount + stoppedCount -> SettledState.NOT_SETTLED_YET
                    else -> SettledState.UNKNOWN
                }
            }
    }

    }
}
