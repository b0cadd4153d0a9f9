package com.raltetia.core.model.placement

/**
 * Page-level identifiers and token; roktTagId may be left out and then takes its default.
 */
internal data class PlacementContext(
    val roktTagId: String = "",
    val pageInstanceGuid: String,
    val token: String,
)
