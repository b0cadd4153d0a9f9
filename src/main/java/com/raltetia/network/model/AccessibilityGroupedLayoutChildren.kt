/*
 * Models a recursive layout tree for kotlinx.serialization, where each subclass wraps a container
 * node whose children are again this sealed type.
 */
package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class AccessibilityGroupedLayoutChildren {
    /**
     * Each SerialName sets the type discriminator in the encoded form, so renaming these classes
     * leaves the wire format unchanged.
     */
    @Serializable
    @SerialName("Column")
    data class Column(val node: ColumnModel<AccessibilityGroupedLayoutChildren, WhenPredicate>) : AccessibilityGroupedLayoutChildren()
    @Serializable
    @SerialName("Row")
    data class Row(val node: RowContent<AccessibilityGroupedLayoutChildren, WhenPredicate>) : AccessibilityGroupedLayoutChildren()
    @Serializable
    @SerialName("ZStack")
    data class ZStack(val node: ZStackModel<AccessibilityGroupedLayoutChildren, WhenPredicate>) : AccessibilityGroupedLayoutChildren()
}
