/*
 * Wraps a Glide URL so that Glide's caches see a caller-chosen key instead of the URL. Equality
 * and hashing still use the URL-derived key from GlideUrl plus the headers.
 */
package image.cache

import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.Headers

class CacheKeyGlideUrl(
    url: String?,
    headers: Headers?,
    private val cacheKey: String
) : GlideUrl(url, headers) {
    /**
     * A value of 0 means the hash has not been computed yet, so a real hash of 0 is recomputed on
     * every call.
     */
    private var cachedHash = 0

    // The cache is keyed by the given key rather than by the url
    override fun getCacheKey(): String = cacheKey

    override fun equals(other: Any?): Boolean {
        if (other is CacheKeyGlideUrl) {
            return superCacheKey() == other.superCacheKey() && getHeaders() == other.getHeaders()
        } else if (other is GlideUrl) {
            // A plain GlideUrl is compared through its own getCacheKey, which for GlideUrl is
            // URL-based.
            return superCacheKey() == other.getCacheKey() && getHeaders() == other.getHeaders()
        }
        return false
    }

    override fun hashCode(): Int {
        if (cachedHash == 0) {
            cachedHash = 31 * superCacheKey().hashCode() + getHeaders().hashCode()
        }
        return cachedHash
    }

    private fun superCacheKey(): String = super.getCacheKey()
}
