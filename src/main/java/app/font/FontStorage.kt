package app.font

/** The clock the font and cache expiry checks read. */
open class FontStorage {
    /**
     * This is open so a subclass can supply a fixed clock, and currentTimeMillis always reads
     * through it.
     */
    open fun now(): Long = System.currentTimeMillis()
    fun currentTimeMillis(): Long = now()
}
