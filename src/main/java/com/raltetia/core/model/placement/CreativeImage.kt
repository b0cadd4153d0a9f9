/*
 * Holds light and dark image variants with alt and title text, compared by value over all four
 * fields.
 */
package com.raltetia.core.model.placement

internal class CreativeImage {
    /**
     * Every field is lateinit, so reading one before it is set throws, and equals, hashCode and
     * toString then fail on a partly filled instance.
     */
    lateinit var light: String
    lateinit var dark: String
    lateinit var alt: String
    lateinit var title: String

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CreativeImage) return false

        if (light != other.light) return false
        if (dark != other.dark) return false
        if (alt != other.alt) return false
        if (title != other.title) return false

        return true
    }

    override fun hashCode(): Int {
        var result = light.hashCode()
        result = 31 * result + dark.hashCode()
        result = 31 * result + alt.hashCode()
        result = 31 * result + title.hashCode()
        return result
    }

    override fun toString(): String {
        return "CreativeImage(light=$light, dark=$dark, alt=$alt, title=$title)"
    }

}
