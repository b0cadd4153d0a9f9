package app.style

import com.raltetia.network.model.g_2
import com.raltetia.network.model.k0_2
import com.raltetia.network.model.o0_2

/**
 * Maps each state of an own style block to the part returned by c().
 */
internal object OwnStyleMapperN : (g_2<k0_2>) -> g_2<o0_2?> {
    /**
     * Each state is passed through the selector; a state holding a null part stays null.
     */
    override fun invoke(ownStyle: g_2<k0_2>): g_2<o0_2?> = StyleUtils.transformStyle(
        ownStyle,
        OwnStyleMapperNSelector
    )

    private object OwnStyleMapperNSelector : (k0_2) -> o0_2? {
        // Returns only the c() part; the other parts of the style are dropped.
        override fun invoke(style: k0_2): o0_2? = style.c()
    }
}
