/*
 * Describes a placement: identifiers, an optional layout code, a target selector, string
 * configurables, and slots that may hold offers.
 */
package com.raltetia.core.model.placement

internal data class Placement(
    val id: String,
    val instanceGuid: String,
    val token: String,
    val placementLayoutCode: PlacementLayoutCode?,
    val offerLayoutCode: String,
    val targetElementSelector: String,
    val placementConfigurables: Map<String, String>,
    val slots: List<Slot>,
)
