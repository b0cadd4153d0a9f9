package com.raltetia.modelmapper.model

import kotlinx.serialization.Serializable

/**
 * Action a response option carries, serialized by constant name.
 */
@Serializable
enum class NetworkAction {
    /**
     * The constant names are the wire values, so renaming one breaks decoding.
     */
    Url,
    CaptureOnly,
    ExternalPaymentTrigger,
}
