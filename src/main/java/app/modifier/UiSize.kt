/*
 * A size choice: a fixed value, a fraction, wrap content or fill max.
 */
package app.modifier

sealed class UiSize {
    /**
     * FixedSize and Fraction are plain classes, so equal values don't make them equal.
     */
    class FixedSize(val value: Float) : UiSize()
    object WrapContent : UiSize()
    class Fraction(val value: Float) : UiSize()
    object FillMax : UiSize()
}
