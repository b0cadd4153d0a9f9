/*
 * Generic pair of optional style slots, both null by default, serialized under a name that differs
 * from the class name.
 */
package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.raltetia.network.model.LayoutStyle")
data class Styles<ElementsStyles, ConditionalTransitionsStyles>(
    val elements: ElementsStyles? = null,
    val conditionalTransitions: ConditionalTransitionsStyles? = null
)
