package app.style

import com.raltetia.network.model.g_2

/**
 * Ignores the given block and returns a new one with a null default and the other states left to their defaults.
 */
internal object DefaultStyleE : (g_2<*>) -> g_2<*> {
    /**
     * The argument is never read, so any input gives the same result.
     */
    override fun invoke(it: g_2<*>): g_2<*> =
        g_2(null)
}
