/*
 * Serializable wrapper that carries exactly one value of any type, named child.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class AccessibilityGroupedModel<Child> (
    val child: Child
)
