package com.raltetia.core.model.placement

/**
 * The two signal types; each response option declares exactly one.
 */
internal enum class SignalType {
    SignalResponse,
    SignalGatedResponse,
}
