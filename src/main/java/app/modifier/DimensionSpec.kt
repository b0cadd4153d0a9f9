/*
 * Closed set of dimension choices; only the fraction and fixed cases carry a Float value.
 */
package app.modifier

sealed class DimensionSpec {
    object WrapDimension : DimensionSpec()
    object FillDimension : DimensionSpec()
    class FractionDimension(val value: Float) : DimensionSpec()
    class FixedDimension(val value: Float) : DimensionSpec()
}
