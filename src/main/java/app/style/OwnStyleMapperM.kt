/*
 * Narrows a BasicElementStyles block to its border properties.
 */
package app.style

import com.raltetia.network.model.BasicElementStyles
import com.raltetia.network.model.BasicStateStylingBlock
import com.raltetia.network.model.BorderStylingProperties

internal object OwnStyleMapperM : (BasicStateStylingBlock<BasicElementStyles>) -> BasicStateStylingBlock<BorderStylingProperties> {
    override fun invoke(ownStyle: BasicStateStylingBlock<BasicElementStyles>): BasicStateStylingBlock<BorderStylingProperties> {
        // The border is read from default, and from pressed only when pressed is non-null; no
        // other state is passed on.
        return ownStyle.transformStyle { it.border }
    }
}
