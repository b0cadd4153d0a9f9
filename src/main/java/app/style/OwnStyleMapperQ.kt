/*
 * Extracts spacing properties from a LayoutElementStyles block, state by state, so callers see a
 * SpacingStylingProperties block with default and an optional pressed.
 */
package app.style

import com.raltetia.network.model.BasicStateStylingBlock
import com.raltetia.network.model.LayoutElementStyles
import com.raltetia.network.model.SpacingStylingProperties

internal object OwnStyleMapperQ : (BasicStateStylingBlock<LayoutElementStyles>) -> BasicStateStylingBlock<SpacingStylingProperties> {
    override fun invoke(ownStyle: BasicStateStylingBlock<LayoutElementStyles>): BasicStateStylingBlock<SpacingStylingProperties> {
        return ownStyle.transformStyle { it.spacing }
    }
}
