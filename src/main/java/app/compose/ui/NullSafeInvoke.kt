/*
 * Wraps a nullable action; invoking it does nothing when the action is null.
 */
package app.compose.ui

class NullSafeInvoke(private val action: Function0<Unit>?) : Function0<Unit> {
    override fun invoke() {
        action?.invoke()
    }
}
