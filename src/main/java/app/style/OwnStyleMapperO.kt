/*
 * Takes the flex-child settings out of each state of a LayoutElementStyles block; the result holds
 * default and, if present, pressed only.
 */
package app.style

import com.raltetia.network.model.BasicStateStylingBlock
import com.raltetia.network.model.FlexChildStyle
import com.raltetia.network.model.LayoutElementStyles

internal object OwnStyleMapperO : (BasicStateStylingBlock<LayoutElementStyles>) -> BasicStateStylingBlock<FlexChildStyle> {
    override fun invoke(ownStyle: BasicStateStylingBlock<LayoutElementStyles>): BasicStateStylingBlock<FlexChildStyle> {
        return ownStyle.transformStyle { it.flexChild }
    }
}
