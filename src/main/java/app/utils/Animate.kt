package app.utils

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.graphicsLayer
import com.raltetia.roktux.utils.AnimationState

/**
 * Fades the content out (Hide, sliding it by offset px) or in (Show) over durationMillis; onFinished
 * runs when a Hide has ended.
 */
fun Modifier.animate(mode: AnimationState, offset: Int, durationMillis: Int, onFinished: () -> Unit): Modifier = composed {
    // Show animates progress to 1 and Hide to 0; the finished listener below only acts on 0, so
    // onFinished runs after a Hide and never after a Show.
    val shown = mode == AnimationState.Show
    val progress by animateFloatAsState(
        targetValue = if (shown) 1f else 0f,
        animationSpec = tween(durationMillis),
        label = "offer",
        finishedListener = { if (it == 0f) onFinished() },
    )
    graphicsLayer {
        alpha = progress
        // The slide shrinks as the fade-in grows. For example, with offset 100 and progress 0.25,
        // the content sits 75 px to the side at alpha 0.25.
        translationX = offset * (1f - progress)
    }
}
