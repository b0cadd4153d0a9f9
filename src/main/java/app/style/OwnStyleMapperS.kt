/*
 * Maps a LayoutElementStyles block onto its background styles; default is always mapped, pressed
 * only when non-null, and no other state is carried.
 */
package app.style

import com.raltetia.network.model.BackgroundStyle
import com.raltetia.network.model.BasicStateStylingBlock
import com.raltetia.network.model.LayoutElementStyles

internal object OwnStyleMapperS : (BasicStateStylingBlock<LayoutElementStyles>) -> BasicStateStylingBlock<BackgroundStyle> {
    override fun invoke(ownStyle: BasicStateStylingBlock<LayoutElementStyles>): BasicStateStylingBlock<BackgroundStyle> {
        return ownStyle.transformStyle { it.background }
    }
}
