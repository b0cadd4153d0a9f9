/*
 * Lists the kinds of action a response option may carry; `ResponseOption.action` can also be null.
 */
package com.raltetia.core.model.placement

internal enum class Action {
    Url,
    CaptureOnly,
    ExternalPaymentTrigger,
}
