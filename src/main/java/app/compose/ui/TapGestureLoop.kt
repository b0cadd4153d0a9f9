/*
 * After a first down seen in the Initial pass, reads events in the Final pass and calls onTap when
 * the first change is that pointer lifting; the loop ends once it is no longer pressed.
 */
package app.compose.ui

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

class TapGestureLoop(private val onTap: Function0<Unit>) : suspend AwaitPointerEventScope.() -> Unit {
    override suspend fun invoke(scope: AwaitPointerEventScope) {
        val down = scope.awaitFirstDown(pass = PointerEventPass.Initial)
        do {
            // Nothing here consumes changes, so other handlers still see them.
            val event = scope.awaitPointerEvent(PointerEventPass.Final)
            val change = event.changes[0]
            // The first pointer was lifted: this is a tap.
            if (change.id == down.id && !change.pressed) {
                onTap.invoke()
            }
        } while (event.changes.any { it.id == down.id && it.pressed })
    }
}
