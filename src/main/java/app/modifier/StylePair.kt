package app.modifier

/**
 * A style for a component's default state (modifier) and, when the layout sets one, for its
 * pressed state (style).
 */
data class StylePair<T>(
    val modifier: T,
    val style: T? = null,
)
