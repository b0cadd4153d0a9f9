package app.compose.ui

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

class AwaitPressLoop(
    private val pass: PointerEventPass,
    private val consumeUp: Boolean,
    private val onPress: Function0<Unit>
) : suspend AwaitPointerEventScope.() -> Unit {
    override suspend fun invoke(scope: AwaitPointerEventScope) {
        val down = scope.awaitFirstDown(pass = pass)
        do {
            // Only changes[0] is checked for release; a release of the first pointer listed
            // elsewhere is not reported.
            val event = scope.awaitPointerEvent(pass)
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
}
