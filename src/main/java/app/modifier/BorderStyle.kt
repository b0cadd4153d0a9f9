package app.modifier

/**
 * How a component's border is stroked.
 */
enum class BorderStyle {
    SolidBorder,
    DashedBorder,
}
