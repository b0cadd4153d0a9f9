/*
 * Reduces a BasicElementStyles block to its container styles, mapping the default state and a
 * non-null pressed state and passing on no others.
 */
package app.style

import com.raltetia.network.model.BasicElementStyles
import com.raltetia.network.model.BasicStateStylingBlock
import com.raltetia.network.model.ContainerStyle

internal object OwnStyleMapperN : (BasicStateStylingBlock<BasicElementStyles>) -> BasicStateStylingBlock<ContainerStyle> {
    override fun invoke(ownStyle: BasicStateStylingBlock<BasicElementStyles>): BasicStateStylingBlock<ContainerStyle> {
        return ownStyle.transformStyle { it.container }
    }
}
