/*
 * Four fixed scale factors: zero, one, minus one and two.
 */
package app.modifier

sealed class Scale(val value: Float) {
    object Zero : Scale(0f)
    object One : Scale(1f)
    object MinusOne : Scale(-1f)
    object Two : Scale(2f)
}
