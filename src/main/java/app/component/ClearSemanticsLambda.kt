/*
 * Wraps a single forwarding call as a function value, handing the semantics receiver on unchanged.
 */
package app.component

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * Semantics block applied through clearAndSetSemantics.
 */
private object ClearSemanticsLambda : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        o0.s_2.o(receiver)
    }
}
