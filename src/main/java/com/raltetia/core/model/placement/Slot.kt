package com.raltetia.core.model.placement

/**
 * A slot in a placement, with its own identifiers and an optional offer.
 */
internal data class Slot(
    val instanceGuid: String,
    val token: String,
    val offer: Offer?,
)
