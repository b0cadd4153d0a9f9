package app.modifier

/**
 * How much of the neighbouring offers a carousel page lets show: a fixed size or a percentage.
 */
sealed class DistributionItemWrapper {
    /**
     * value is a size for Fixed but a percentage for Percentage.
     */
    data class Fixed(val value: Float) : DistributionItemWrapper()
    data class Percentage(val value: Float) : DistributionItemWrapper()
}
