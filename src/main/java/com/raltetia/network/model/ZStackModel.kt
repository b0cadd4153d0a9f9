/*
 * Models a stack of layered children with optional conditional styles, serializable with
 * kotlinx.serialization and compared by value.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
class ZStackModel<Children, Predicates>(
    val styles: Styles<ZStackElements, ConditionalStyleTransition<ZStackTransitions, Predicates>>? = null,
    val children: List<Children>
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Star projections are needed because type arguments are erased at runtime, so only styles
        // and children are compared.
        if (other !is ZStackModel<*, *>) return false

        if (styles != other.styles) return false
        return children == other.children
    }

    override fun hashCode(): Int {
        var result = styles?.hashCode() ?: 0
        result = 31 * result + children.hashCode()
        return result
    }

    override fun toString(): String = "ZStackModel(styles=$styles, children=$children)"
}
