/*
 * Maps a g_2 style to a new g_2 through transformStyle, with a selector returning the nullable f_2
 * from a() on an x2_2.
 */
package app.style

import com.raltetia.network.model.f_2
import com.raltetia.network.model.g_2
import com.raltetia.network.model.x2_2

internal object ShapeStyleMapper : (g_2) -> g_2 {
    override fun invoke(ownStyle: g_2): g_2 =
        transformStyle(ownStyle, ShapeStyleSelector::selectStyle)

    private object ShapeStyleSelector {
        fun selectStyle(zstackStyle: x2_2): f_2? =
            zstackStyle.a()
    }
}
