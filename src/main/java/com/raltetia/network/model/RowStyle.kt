/*
 * Holds a row's styling as six optional groups, each defaulting to null so serialized input may
 * omit any of them. Equality, hashing and string form are hand-written over all six groups.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
class RowStyle(
    val container: ContainerStyle? = null,
    val background: BackgroundStyle? = null,
    val border: BorderStylingProperties? = null,
    val dimension: DimensionStylingProperties? = null,
    val flexChild: FlexChildStyle? = null,
    val spacing: SpacingStylingProperties? = null
) {
    /**
     * Equal only when every group matches its counterpart; a null group equals only a null group.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RowStyle) return false

        if (container != other.container) return false
        if (background != other.background) return false
        if (border != other.border) return false
        if (dimension != other.dimension) return false
        if (flexChild != other.flexChild) return false
        return spacing == other.spacing
    }

    override fun hashCode(): Int {
        // A null group adds 0; each step multiplies by 31, so swapping two groups' values usually
        // changes the hash.
        var result = container?.hashCode() ?: 0
        result = 31 * result + (background?.hashCode() ?: 0)
        result = 31 * result + (border?.hashCode() ?: 0)
        result = 31 * result + (dimension?.hashCode() ?: 0)
        result = 31 * result + (flexChild?.hashCode() ?: 0)
        result = 31 * result + (spacing?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "RowStyle(container=$container, background=$background, border=$border, dimension=$dimension, flexChild=$flexChild, spacing=$spacing)"
}
