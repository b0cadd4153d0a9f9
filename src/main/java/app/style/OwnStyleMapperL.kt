/*
 * Projects each state of a BasicElementStyles block onto its background, giving a BackgroundStyle
 * block with only default and pressed filled in.
 */
package app.style

import com.raltetia.network.model.BackgroundStyle
import com.raltetia.network.model.BasicElementStyles
import com.raltetia.network.model.BasicStateStylingBlock

internal object OwnStyleMapperL : (BasicStateStylingBlock<BasicElementStyles>) -> BasicStateStylingBlock<BackgroundStyle> {
    override fun invoke(ownStyle: BasicStateStylingBlock<BasicElementStyles>): BasicStateStylingBlock<BackgroundStyle> {
        return ownStyle.transformStyle { it.background }
    }
}
