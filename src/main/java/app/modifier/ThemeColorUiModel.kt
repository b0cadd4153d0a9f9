/*
 * Light and dark color strings with a mutable dark-mode flag that takes part in equality.
 */
package app.modifier

data class ThemeColorUiModel(
    val light: String? = null,
    val dark: String? = null,
    var isDarkModeEnabled: Boolean = false
)
