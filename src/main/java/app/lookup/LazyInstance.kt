package app.lookup

class LazyInstance(
    private val factory: Resolver
) {
    /**
     * Sentinel.getMarker() means "not created yet", so a factory that returns null is still cached and
     * not run again.
     */
    @Volatile private var value: Any? = Sentinel.getMarker()

    // Double-checked locking so the factory runs at most once.
    fun get(component: DependencyLocator): Any? {
        return when (value) {
            Sentinel.getMarker() -> {
                // Second check under the lock makes a racing thread reuse the first thread's
                // result.
                synchronized (this) {
                    when (value) {
                        Sentinel.getMarker() -> {
                            val created = factory.get(component)
                            value = created
                            created
                        }
                        else -> value
                    }
                }
            }
            else -> value
        }
    }
}
