/*
 * Pairs a Compose enter transition with its matching exit transition.
 */
package app.modifier

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition

data class WhenUiTransition(
    val enter: EnterTransition,
    val exit: ExitTransition
)
