/*
 * Three alignment constants whose value runs from -1 (Start) through 0 (Center) to 1 (End).
 */
package app.modifier

sealed class Alignment(val value: Float) {
    object Center : Alignment(0f)
    object End : Alignment(1f)
    object Start : Alignment(-1f)
}
