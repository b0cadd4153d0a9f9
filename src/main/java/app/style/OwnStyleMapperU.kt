/*
 * Produces a ContainerStyle block from a LayoutElementStyles block by reading the container of
 * default and of a non-null pressed, dropping other states.
 */
package app.style

import com.raltetia.network.model.BasicStateStylingBlock
import com.raltetia.network.model.ContainerStyle
import com.raltetia.network.model.LayoutElementStyles

internal object OwnStyleMapperU : (BasicStateStylingBlock<LayoutElementStyles>) -> BasicStateStylingBlock<ContainerStyle> {
    override fun invoke(ownStyle: BasicStateStylingBlock<LayoutElementStyles>): BasicStateStylingBlock<ContainerStyle> {
        return ownStyle.transformStyle { it.container }
    }
}
