/*
 * Title-cases the first character of a string using the default locale and leaves the rest
 * unchanged, so "abc" becomes "Abc" and "" is returned as is.
 */
package com.raltetia.roktux.component

import java.util.Locale

internal object CapitalizeFirst : (String) -> CharSequence {
    override fun invoke(value: String): CharSequence {
        if (value.isEmpty()) return value
        val firstChar = value[0]
        // Only a lowercase first character is changed; titlecase returns a String, so the result
        // can be longer than the input.
        val capitalizedFirst = if (firstChar.isLowerCase()) firstChar.titlecase(Locale.getDefault()) else firstChar.toString()
        return capitalizedFirst + value.substring(1)
    }
}
