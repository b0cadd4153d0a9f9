/*
 * Builds a composable modifier that strokes each side of an element with its own width and joins
 * the sides with quarter arcs at the corners. Widths are read in top, right, bottom, left order,
 * converted to pixels with the density from LocalDensity, and captured together with the corner
 * radius and an optional dash effect by a drawWithCache lambda. Each edge line is placed half its
 * stroke width in from its side; a 2 px top stroke at y 1, for example, covers y 0 to 2 and stays
 * inside the bounds.
 */
package com.raltetia.roktux.component

import B0.d_2
import V.h_2
import V.m_2
import V.n_2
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
import app.modifier.BorderStyle

internal class MultiBorderModifier(
    private val widths: List<Float>,
    private val borderStyle: BorderStyle,
    private val cornerRadius: B0.h_2,
    private val color: o0_2
) : zg.n_2<Modifier, Composer, Int, Modifier> {
    @OptIn(InternalComposeApi::class)
    override fun invoke(modifier: Modifier, composer: Composer, changed: Int): Modifier {
        composer.x(65597006)
        if (isTraceInProgress()) {
            traceEventStart(
                65597006,
                changed,
                -1,
                "com.raltetia.roktux.component.ModifierFactory.multiDimensionalBorder.<anonymous> (ModifierFactory.kt:673)"
            )
        }
        val density = composer.consume(LocalDensity) as d_2
        // Conversion runs on every invoke, so a new density or new widths are picked up each time
        // the modifier is composed.
        val widthsPx = widths.map { density.b1(B0.h_2(it)) }
        val cornerRadiusPx = density.b1(cornerRadius)
        // The dash pattern is 10 px on and 10 px off at phase 0, in pixels and not scaled by
        // density.
        val pathEffect = if (borderStyle == BorderStyle.DashedBorder) {
            r1_2.a.a(
                floatArrayOf(10f, 10f),
                0f
            )
        } else {
            null
        }

        val result = modifier.then(
            Modifier.drawWithCache {
                m {
                    p1()
                    // Width and height come from the draw scope's size, so the geometry follows
                    // the element's current size.
                    val w = m_2.i(this.a())
                    // Each corner arc is drawn in a square box 2 cr wide, sweeps 90 degrees from
                    // 270, 0, 90 or 180 for the top-right, bottom-right, bottom-left and top-left
                    // corners, and is stroked with the smaller of its two adjoining side widths;
                    // arcs always use color, while a side of width 0 is drawn in o0_2.b.d().
                    val h = m_2.g(this.a())
                    // Example: with w 100, cr 8 and widths 2, 4, 2, 4 px, the top edge runs from
                    // (10, 1) to (90, 1), the right edge at x 98 runs from y 8 to h - 8, and the
                    // top-right arc box starts at (100 - 16 - 2, 1) = (82, 1).
                    val cr = cornerRadiusPx

                    // Top edge
                    U(
                        if (widthsPx[0] > 0f) color else o0_2.b.d(),
                        start = h_2.a(cr + widthsPx[3] / 2, widthsPx[0] / 2),
                        end = h_2.a(w - cr - widthsPx[1] / 2, widthsPx[0] / 2),
                        strokeWidth = widthsPx[0],
                        pathEffect = pathEffect
                    )

                    // Top-right corner
                    S0(
                        color,
                        startAngle = 270f,
                        sweepAngle = 90f,
                        useCenter = false,
                        topLeft = h_2.a(w - 2 * cr - widthsPx[1] / 2, widthsPx[0] / 2),
                        size = n_2.a(2 * cr, 2 * cr),
                        style = k_2(width = minOf(widthsPx[0], widthsPx[1]), pathEffect = pathEffect)
                    )

                    // Right edge
                    U(
                        if (widthsPx[1] > 0f) color else o0_2.b.d(),
                        start = h_2.a(w - widthsPx[1] / 2, cr),
                        end = h_2.a(w - widthsPx[1] / 2, h - cr),
                        strokeWidth = widthsPx[1],
                        pathEffect = pathEffect
                    )

                    // Bottom-right corner
                    S0(
                        color,
                        startAngle = 0f,
                        sweepAngle = 90f,
                        useCenter = false,
                        topLeft = h_2.a(w - 2 * cr - widthsPx[1] / 2, h - 2 * cr - widthsPx[2] / 2),
                        size = n_2.a(2 * cr, 2 * cr),
                        style = k_2(width = minOf(widthsPx[1], widthsPx[2]), pathEffect = pathEffect)
                    )

                    // Bottom edge
                    U(
                        if (widthsPx[2] > 0f) color else o0_2.b.d(),
                        start = h_2.a(w - cr - widthsPx[1] / 2, h - widthsPx[2] / 2),
                        end = h_2.a(cr + widthsPx[3] / 2, h - widthsPx[2] / 2),
                        strokeWidth = widthsPx[2],
                        pathEffect = pathEffect
                    )

                    // Bottom-left corner
                    S0(
                        color,
                        startAngle = 90f,
                        sweepAngle = 90f,
                        useCenter = false,
                        topLeft = h_2.a(widthsPx[3] / 2, h - 2 * cr - widthsPx[2] / 2),
                        size = n_2.a(2 * cr, 2 * cr),
                        style = k_2(width = minOf(widthsPx[2], widthsPx[3]), pathEffect = pathEffect)
                    )

                    // Left edge
                    U(
                        if (widthsPx[3] > 0f) color else o0_2.b.d(),
                        start = h_2.a(widthsPx[3] / 2, h - cr),
                        end = h_2.a(widthsPx[3] / 2, cr),
                        strokeWidth = widthsPx[3],
                        pathEffect = pathEffect
                    )

                    // Top-left corner
                    S0(
                        color,
                        startAngle = 180f,
                        sweepAngle = 90f,
                        useCenter = false,
                        topLeft = h_2.a(widthsPx[3] / 2, widthsPx[0] / 2),
                        size = n_2.a(2 * cr, 2 * cr),
                        style = k_2(width = minOf(widthsPx[3], widthsPx[0]), pathEffect = pathEffect)
                    )
                }
            }
        )

        if (isTraceInProgress()) {
            traceEventEnd()
        }
        composer.P()
        return result
    }
}
