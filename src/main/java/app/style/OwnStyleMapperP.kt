/*
 * Narrows a LayoutElementStyles block to its container styles.
 */
package app.style

import com.raltetia.network.model.BasicStateStylingBlock
import com.raltetia.network.model.ContainerStyle
import com.raltetia.network.model.LayoutElementStyles

internal object OwnStyleMapperP : (BasicStateStylingBlock<LayoutElementStyles>) -> BasicStateStylingBlock<ContainerStyle> {
    override fun invoke(ownStyle: BasicStateStylingBlock<LayoutElementStyles>): BasicStateStylingBlock<ContainerStyle> {
        // A missing pressed state yields a null pressed entry; states other than default and
        // pressed are not copied.
        return ownStyle.transformStyle { it.container }
    }
}
