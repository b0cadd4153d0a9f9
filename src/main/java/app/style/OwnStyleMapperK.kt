/*
 * Narrows a per-state BasicElementStyles block to its background styles.
 */
package app.style

import com.raltetia.network.model.BackgroundStyle
import com.raltetia.network.model.BasicElementStyles
import com.raltetia.network.model.BasicStateStylingBlock

internal object OwnStyleMapperK : (BasicStateStylingBlock<BasicElementStyles>) -> BasicStateStylingBlock<BackgroundStyle> {
    override fun invoke(ownStyle: BasicStateStylingBlock<BasicElementStyles>): BasicStateStylingBlock<BackgroundStyle> {
        // transformStyle carries over only default and pressed; a null pressed stays null, and
        // other states are not passed on.
        return ownStyle.transformStyle { it.background }
    }
}
