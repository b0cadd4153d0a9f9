package com.raltetia.network.model

import kotlinx.serialization.Serializable

/* Transitions */
@Serializable
data class CreativeResponseTransitions(
    val own: CreativeResponseStyles? = null
)
