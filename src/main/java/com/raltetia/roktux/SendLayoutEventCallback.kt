/*
 * Forwards each layout event unchanged to the view model's setEvent, packaged as a plain function
 * value.
 */
package com.raltetia.roktux

import com.raltetia.roktux.viewmodel.layout.LayoutContract.LayoutEvent
import com.raltetia.roktux.viewmodel.layout.LayoutViewModel

internal class SendLayoutEventCallback(private val viewModel: LayoutViewModel) :
    (LayoutEvent) -> Unit {
    override fun invoke(event: LayoutEvent) {
        viewModel.setEvent(event)
    }
}
