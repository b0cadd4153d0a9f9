package app.style

import com.raltetia.network.model.V1_2
import com.raltetia.network.model.g_2
import com.raltetia.network.model.i2_2

/**
 * Maps each state of an own style block to the part returned by f().
 */
internal object OwnStyleMapperX: (g_2<V1_2>) -> g_2<i2_2?> {
    /**
     * Each state is passed through the selector; a state holding a null part stays null.
     */
    override fun invoke(ownStyle: g_2<V1_2>): g_2<i2_2?> = StyleUtils.transformStyle(
        ownStyle,
        OwnStyleMapperXSelector
    )

    private object OwnStyleMapperXSelector : (V1_2) -> i2_2? {
        // Returns only the f() part; the other parts of the style are dropped.
        override fun invoke(it: V1_2): i2_2? = it.f()
    }
}
