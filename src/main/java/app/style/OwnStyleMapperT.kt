/*
 * Narrows a LayoutElementStyles block to its border properties.
 */
package app.style

import com.raltetia.network.model.BasicStateStylingBlock
import com.raltetia.network.model.BorderStylingProperties
import com.raltetia.network.model.LayoutElementStyles

internal object OwnStyleMapperT : (BasicStateStylingBlock<LayoutElementStyles>) -> BasicStateStylingBlock<BorderStylingProperties> {
    override fun invoke(ownStyle: BasicStateStylingBlock<LayoutElementStyles>): BasicStateStylingBlock<BorderStylingProperties> {
        // The border of default is always read, that of pressed only when pressed is non-null, and
        // the remaining states are not passed on.
        return ownStyle.transformStyle { it.border }
    }
}
