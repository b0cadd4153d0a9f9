package app.style

import com.raltetia.network.model.V1_2
import com.raltetia.network.model.g_2
import com.raltetia.network.model.z0_2

/**
 * Maps each state of an own style block to the part returned by d().
 */
internal object OwnStyleMapperW: (g_2<V1_2>) -> g_2<z0_2?> {
    /**
     * Each state is passed through the selector; a state holding a null part stays null.
     */
    override fun invoke(ownStyle: g_2<V1_2>): g_2<z0_2?> = StyleUtils.transformStyle(
        ownStyle,
        OwnStyleMapperWSelector
    )

    private object OwnStyleMapperWSelector : (V1_2) -> z0_2? {
        // Returns only the d() part; the other parts of the style are dropped.
        override fun invoke(style: V1_2): z0_2? = style.d()
    }
}
