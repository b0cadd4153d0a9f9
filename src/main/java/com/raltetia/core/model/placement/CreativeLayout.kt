/*
 * Mutable creative layout holding identifiers, a token and string-keyed maps of response options,
 * copy, images, links and icons. It is filled by assigning its lateinit fields. Equality, hashing
 * and toString then read all eight fields. Unlike `Creative`, its response options are keyed by
 * string rather than kept in a list.
 */
package com.raltetia.core.model.placement

internal class CreativeLayout {
    /**
     * Any field read before assignment throws, including the reads inside equals, hashCode and
     * toString, so all eight must be set first.
     */
    lateinit var referralCreativeId: String
    lateinit var instanceGuid: String
    lateinit var token: String
    lateinit var responseOptions: Map<String, ResponseOption>
    lateinit var copy: Map<String, String>
    lateinit var images: Map<String, CreativeImage>
    lateinit var links: Map<String, CreativeLink>
    lateinit var icons: Map<String, CreativeIcon>

    /**
     * Map equality ignores entry order and compares values with their own equals, so nested
     * images, links, icons and options decide the result.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CreativeLayout) return false

        if (referralCreativeId != other.referralCreativeId) return false
        if (instanceGuid != other.instanceGuid) return false
        if (token != other.token) return false
        if (responseOptions != other.responseOptions) return false
        if (copy != other.copy) return false
        if (images != other.images) return false
        if (links != other.links) return false
        if (icons != other.icons) return false

        return true
    }

    /**
     * Uses the same fields as equals, so layouts that compare equal also hash equal; the multiply
     * by 31 may overflow Int and wrap.
     */
    override fun hashCode(): Int {
        var result = referralCreativeId.hashCode()
        result = 31 * result + instanceGuid.hashCode()
        result = 31 * result + token.hashCode()
        result = 31 * result + responseOptions.hashCode()
        result = 31 * result + copy.hashCode()
        result = 31 * result + images.hashCode()
        result = 31 * result + links.hashCode()
        result = 31 * result + icons.hashCode()
        return result
    }

    override fun toString(): String {
        return "CreativeLayout(referralCreativeId=$referralCreativeId, instanceGuid=$instanceGuid, token=$token, " +
            "responseOptions=$responseOptions, copy=$copy, images=$images, links=$links, icons=$icons)"
    }
}
