/*
 * Builds a composable modifier that draws a dashed rounded-rectangle border. On each call it reads
 * LocalDensity, converts the stroke width and corner radius to pixels, and reuses a remembered
 * draw-cache lambda unless one of its keys has changed. The result is chained after the incoming
 * modifier with drawWithCache, between composer.x, which is given the trace key, and composer.P.
 */
package com.raltetia.roktux.component

import B0.d_2
import B0.h_2
import T.f_2
import T.j_2
import V.b_2
import W.o0_2
import W.r1_2
import Y.k_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.platform.LocalDensity
import zg.n_2

internal class DashedBorderModifier(
    private val color: o0_2,
    private val strokeWidth: h_2,
    private val cornerRadius: h_2
) : n_2<Modifier, Composer, Int, Modifier> {
    @OptIn(InternalComposeApi::class)
    override fun invoke(modifier: Modifier, composer: Composer, changed: Int): Modifier {
        composer.x(881283341)
        if (isTraceInProgress()) {
            traceEventStart(881283341, changed, -1, "com.raltetia.roktux.component.ModifierFactory.dashedBorder.<anonymous> (ModifierFactory.kt:810)")
        }
        val density = composer.consume(LocalDensity) as d_2
        val strokeWidthPx = density.b1(strokeWidth)
        val cornerRadiusPx = density.b1(cornerRadius)
        // The draw cache is rebuilt only when the width, radius or color change
        val keysChanged = composer.changed(strokeWidthPx as Any?) or
            composer.changed(cornerRadiusPx as Any?) or
            composer.changed(color as Any?)
        var drawCache = composer.rememberedValue()
        // Composer.Empty marks that nothing has been remembered yet, so the lambda is always built
        // on the first composition.
        if (keysChanged || drawCache == Composer.Empty) {
            drawCache = { cacheScope: f_2 ->
                cacheScope.m {
                    p1()
                    // Dash and gap lengths are fixed pixel values that do not scale with density:
                    // 10 px drawn, then 10 px skipped, starting at phase 0.
                    val dashWidth = 10f
                    val dashGap = 10f
                    val strokeStyle = k_2(
                        strokeWidthPx,
                        pathEffect = r1_2.a.a(floatArrayOf(dashWidth, dashGap), 0f)
                    )

                    m0(
                        color,
                        cornerRadius = b_2.a(cornerRadiusPx),
                        style = strokeStyle
                    )
                }
            }
            composer.updateRememberedValue(drawCache)
        }
        @Suppress("UNCHECKED_CAST")
        val offset = modifier.then(Modifier.drawWithCache(drawCache as f_2.() -> j_2))

        if (isTraceInProgress()) {
            traceEventEnd()
        }
        composer.P()
        return offset
    }
}
