/*
 * Maps a g_2 style to a new g_2 through transformStyle, with a selector returning the nullable
 * o0_2 that d() gives for an x2_2.
 */
package app.style

import com.raltetia.network.model.g_2
import com.raltetia.network.model.o0_2
import com.raltetia.network.model.x2_2

internal object PaddingStyleMapper : (g_2) -> g_2 {
    override fun invoke(ownStyle: g_2): g_2 =
        transformStyle(ownStyle, PaddingStyleSelector::selectStyle)

    private object PaddingStyleSelector {
        fun selectStyle(zstackStyle: x2_2): o0_2? =
            zstackStyle.d()
    }
}
