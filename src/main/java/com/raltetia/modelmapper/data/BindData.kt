package com.raltetia.modelmapper.data

/**
 * Text a component shows: a fixed value, a value the layout state supplies, or nothing.
 */
sealed class BindData {
    data class Value(val text: String) : BindData()
    data class State(val state: BindState) : BindData()
    /**
     * Nothing bound, which differs from a Value with empty text.
     */
    object Undefined : BindData()
}

/**
 * Layout states a component's text can be bound to.
 */
enum class BindState {
    OFFER_POSITION,
}
