/*
 * Draws a rounded-rectangle shadow as an f_2 draw callback: it widens the element's size by the
 * offset and spread, colours a paint and blurs it when a radius is set, then clips out the
 * element's own rounded bounds and draws the shadow path between paired state calls.
 */
package com.raltetia.roktux.component

import B0.h_2
import V.b_2
import V.i_2
import V.l_2
import V.m_2
import W.Q_2
import W.V_2
import W.n0_2
import W.o0_2
import W.q0_2
import Y.f_2
import android.graphics.BlurMaskFilter

/**
 * offsetX is a raw Float that is wrapped in h_2 before conversion, while the spread, blur and
 * corner values are already h_2 values.
 */
internal class BlurShadowDrawer(
    private val offsetX: Float,
    private val spreadX: h_2,
    private val spreadY: h_2,
    private val color: o0_2,
    private val blurRadius: h_2,
    private val cornerRadius: h_2
) : (f_2) -> Unit {
    override fun invoke(drawBehind: f_2) {
        val canvas = drawBehind.c1().f()
        val paint = Q_2.a()

        // Example: with offsetXPx 4, spreadX 2 px and width 100, left is -4 + 2 = -2 and right is
        // 100 + 4 + 2 = 106; top and bottom also use this x offset.
        val offsetXPx = drawBehind.b1(h_2(offsetX))
        val left = 0f - offsetXPx + drawBehind.b1(spreadX)
        val top = 0f - offsetXPx + drawBehind.b1(spreadY)
        val right = m_2.i(drawBehind.a()) + offsetXPx + drawBehind.b1(spreadX)
        val bottom = m_2.g(drawBehind.a()) + offsetXPx + drawBehind.b1(spreadY)

        paint.D().color = q0_2.h(color)

        // A mask filter is attached only for a non-zero blur radius; otherwise none is set here.
        if (blurRadius != h_2(0f)) {
            paint.D().maskFilter = BlurMaskFilter(
                drawBehind.b1(blurRadius),
                BlurMaskFilter.Blur.NORMAL
            )
        }

        val backgroundPath = V_2.a()
        backgroundPath.i(
            l_2.e(
                i_2(0f, 0f, m_2.i(drawBehind.a()), m_2.g(drawBehind.a())),
                b_2.a(drawBehind.b1(cornerRadius), drawBehind.b1(cornerRadius))
            )
        )

        // The shadow is drawn only outside the element's own rounded bounds
        val clipOp = n0_2.a.a()
        val drawContext = drawBehind.c1()
        val previousSize = drawContext.a()
        // This call on drawContext.f() is paired in finally with drawContext.f().j() and with
        // putting back the size read just above, so the pairing holds even if clipping or drawing
        // throws.
        drawContext.f().q()
        try {
            drawContext.d().c(backgroundPath, clipOp)

            val shadowPath = V_2.a()
            shadowPath.i(
                l_2.e(
                    i_2(left, top, right, bottom),
                    b_2.a(drawBehind.b1(cornerRadius), drawBehind.b1(cornerRadius))
                )
            )

            canvas.u(shadowPath, paint)
        } finally {
            drawContext.f().j()
            drawContext.g(previousSize)
        }
    }
}
