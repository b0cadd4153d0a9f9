/*
 * Semantics block with an empty body, so it sets no properties.
 */
package app.component

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

private object NoOpSemantics : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
    }
}
