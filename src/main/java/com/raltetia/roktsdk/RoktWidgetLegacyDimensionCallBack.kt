/*
 * Receives margin and height changes; @Keep keeps these names when code shrinking runs.
 */
package com.raltetia.roktsdk

import androidx.annotation.Keep

@Keep
interface RoktWidgetLegacyDimensionCallBack {

    @Keep
    fun onMarginChanged(start: Int, top: Int, end: Int, bottom: Int)

    @Keep
    fun onHeightChanged(height: Int)
}
