package app.style

import com.raltetia.network.model.g_2
import com.raltetia.network.model.k0_2

/**
 * Maps each state of an own style block through [OwnStyleNestedExtractor12].
 */
internal object OwnStyleMapperL : (g_2<k0_2>) -> g_2<*> {
    /**
     * The result type is a star projection, so callers must cast to use the mapped values.
     */
    override fun invoke(ownStyle: g_2<k0_2>): g_2<*> = StyleUtils.transformStyle(
        ownStyle,
        OwnStyleNestedExtractor12
    )
}
