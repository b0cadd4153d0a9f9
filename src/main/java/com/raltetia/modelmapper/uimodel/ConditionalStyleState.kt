package com.raltetia.modelmapper.uimodel

/**
 * Whether a component shows its own style or its conditional transition style.
 */
enum class ConditionalStyleState {
    /**
     * Normal is declared first, so it is ordinal 0.
     */
    Normal,
    Transition,
}
