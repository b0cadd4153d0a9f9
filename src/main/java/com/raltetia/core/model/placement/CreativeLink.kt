/*
 * Holds a link URL and title, compared by value over both fields; reading either before it is set
 * throws, even from equals or toString.
 */
package com.raltetia.core.model.placement

internal class CreativeLink {
    lateinit var url: String
    lateinit var title: String

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CreativeLink) return false

        if (url != other.url) return false
        if (title != other.title) return false

        return true
    }

    /**
     * For example, url hash 2 and title hash 5 give 67.
     */
    override fun hashCode(): Int {
        var result = url.hashCode()
        result = 31 * result + title.hashCode()
        return result
    }

    override fun toString(): String {
        return "CreativeLink(url=$url, title=$title)"
    }
}
