/*
 * Pairs an h_2 with an optional mutable ImageLoader. Equality, hashing and the string form depend
 * only on glideUrl, so changing loader never moves a holder within a set or map.
 */
package image.cache

import Z4.h_2
import image.ImageLoader

class GlideUrlHolder(val glideUrl: h_2) {
    var loader: ImageLoader? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GlideUrlHolder) return false

        if (glideUrl != other.glideUrl) return false

        return true
    }

    override fun hashCode(): Int {
        return glideUrl.hashCode()
    }

    override fun toString(): String {
        return glideUrl.toString()
    }
}
