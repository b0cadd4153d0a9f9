/*
 * Maps a g_2 style to a new g_2 via transformStyle, supplying a selector that reads the non-null
 * z0_2 from e() on an x2_2.
 */
package app.style

import com.raltetia.network.model.g_2
import com.raltetia.network.model.x2_2
import com.raltetia.network.model.z0_2

internal object BorderStyleMapper : (g_2) -> g_2 {
    override fun invoke(ownStyle: g_2): g_2 =
        transformStyle(ownStyle, BorderStyleSelector::selectStyle)

    private object BorderStyleSelector {
        fun selectStyle(zstackStyle: x2_2): z0_2 = zstackStyle.e()
    }
}
