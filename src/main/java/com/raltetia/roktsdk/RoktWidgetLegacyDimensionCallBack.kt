package com.raltetia.roktsdk

import og.e_2

@e_2
interface RoktWidgetLegacyDimensionCallBack {

    @e_2
    fun onMarginChanged(start: Int, top: Int, end: Int, bottom: Int)

    @e_2
    fun onHeightChanged(height: Int)
}
