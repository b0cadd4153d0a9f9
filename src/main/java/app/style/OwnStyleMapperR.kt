/*
 * Narrows a LayoutElementStyles block to its dimension properties.
 */
package app.style

import com.raltetia.network.model.BasicStateStylingBlock
import com.raltetia.network.model.DimensionStylingProperties
import com.raltetia.network.model.LayoutElementStyles

internal object OwnStyleMapperR : (BasicStateStylingBlock<LayoutElementStyles>) -> BasicStateStylingBlock<DimensionStylingProperties> {
    override fun invoke(ownStyle: BasicStateStylingBlock<LayoutElementStyles>): BasicStateStylingBlock<DimensionStylingProperties> {
        // Dimensions are always read from default and from pressed only when it is set; states
        // other than these two are not passed on.
        return ownStyle.transformStyle { it.dimension }
    }
}
