/*
 * Pairs a resource id with its event creation time in nanoseconds, as passed to the settled
 * metric's resource callbacks.
 */
package app.rum.settledmetric

internal data class InternalResourceContext(
    val resourceId: String,
    val eventCreatedAtNanos: Long
)
