package app.diagnostics

enum class DiagnosticType { EXECUTE, CACHE_HIT, NOT_INITIALIZED, INIT, FONT, VIEW, ERROR, EVENT }

enum class Severity { INFO, WARNING, ERROR }

/** One diagnostic as ApiRepository builds it: "[TYPE]", the message, its severity and metadata. */
data class LogEntry(
    val code: String,
    val stackTrace: String,
    val severity: Severity,
    val additionalInformation: Map<String, String>,
)

/**
 * A fun interface, so a lambda can be passed as a listener.
 */
fun interface LifecycleListener {
    fun destroy()
}

/** Tells its listeners when the process lifecycle is destroyed (MainRepository cancels its scopes). */
class DiagnosticsQueue(lifecycle: androidx.lifecycle.Lifecycle) {
    /**
     * Not synchronized. A listener added after onDestroy is never called.
     */
    private val listeners = mutableListOf<LifecycleListener>()

    init {
        lifecycle.addObserver(object : androidx.lifecycle.DefaultLifecycleObserver {
            // Listeners are called in the order they were added.
            override fun onDestroy(owner: androidx.lifecycle.LifecycleOwner) = listeners.forEach { it.destroy() }
        })
    }

    fun addListener(listener: LifecycleListener) {
        listeners.add(listener)
    }
}
