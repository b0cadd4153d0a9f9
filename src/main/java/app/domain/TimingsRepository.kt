package app.domain

/** Collects the init and execute timings and posts them to v1/timings. */
interface TimingsRepository {
    fun startInit()
    fun endInit()
    fun startExecute()
    fun endExecute()
    fun stopExecute()
    fun clear()
    fun setTimestamps(executionId: String?, startTime: String?, endTime: String?)
    fun recordDuration(duration: Long)
    /**
     * The only suspending member; the other calls only record or reset.
     */
    suspend fun send()
}
