/*
 * Maps each SignalKind case onto the SignalResponseType case of the same name.
 */
package event

import app.modifier.SignalKind

fun SignalKind.toSignalResponseType(): SignalResponseType = when (this) {
    SignalKind.SignalResponse -> SignalResponseType.SignalResponse
    SignalKind.SignalGatedResponse -> SignalResponseType.SignalGatedResponse
}
