package app.modifier

/**
 * How a distribution moves from one offer to the next.
 */
sealed class DistributionBackground {
    /** Fade out and in over value ms. */
    data class FadeInOut(val value: Int) : DistributionBackground()
}
