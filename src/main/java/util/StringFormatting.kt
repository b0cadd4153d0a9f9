/*
 * Uppercases only the first character, so "abc" becomes "Abc" and "" stays "".
 */
package util

object StringFormatting {
    fun capitalizeFirstChar(value: String): String = value.replaceFirstChar { it.uppercaseChar() }
}
