package app.compose.ui

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

/**
 * Waits for one press of the first pointer and calls onPress when it is released.
 */
suspend fun AwaitPointerEventScope.awaitPressLoop(
    pass: PointerEventPass,
    consumeUp: Boolean,
    onPress: Function0<Unit>
) {
        val down = awaitFirstDown(pass = pass)
        do {
            // Only changes[0] is checked for release; a release of the first pointer listed
            // elsewhere is not reported.
            val event = awaitPointerEvent(pass)
            val change = event.changes[0]
            // The first pointer was lifted: the press is complete.
            if (change.id == down.id && !change.pressed) {
                // Consuming the up tells later passes and handlers that this release was already
                // handled.
                if (consumeUp) {
                    change.consume()
                }
                onPress.invoke()
            }
        } while (event.changes.any { it.id == down.id && it.pressed })
}
