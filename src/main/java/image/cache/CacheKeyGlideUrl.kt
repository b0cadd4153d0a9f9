package image.cache

import Z4.h_2
import Z4.i_2

class CacheKeyGlideUrl(
    url: String?,
    headers: i_2?,
    private val cacheKey: String
) : h_2(url, headers) {
    private var cachedHash = 0

    // The cache is keyed by the given key rather than by the url
    override fun c(): String = cacheKey

    override fun equals(other: Any?): Boolean {
        if (other is CacheKeyGlideUrl) {
            // Equality uses the parent's key, not the override, so two instances with different
            // cache keys but the same base key and headers are equal.
            return superCacheKey() == other.superCacheKey() && e() == other.e()
        } else if (other is h_2) {
            return superCacheKey() == other.c() && e() == other.e()
        }
        return false
    }

    override fun hashCode(): Int {
        // Zero marks an unset hash; a real hash of zero is simply recomputed each call.
        if (cachedHash == 0) {
            cachedHash = 31 * superCacheKey().hashCode() + e().hashCode()
        }
        return cachedHash
    }

    private fun superCacheKey(): String = super.c()
}
