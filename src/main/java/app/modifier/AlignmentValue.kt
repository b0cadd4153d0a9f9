package app.modifier

/**
 * Cross-axis alignment biases a container reads: Stretch (2, children fill the cross axis) or the
 * default start (-1).
 */
sealed class AlignmentValue(val value: Float) {
    /**
     * 2 lies outside the -1..1 bias range, so it marks stretching rather than a position.
     */
    object Stretch : AlignmentValue(2f)
    object Default : AlignmentValue(-1f)
}
