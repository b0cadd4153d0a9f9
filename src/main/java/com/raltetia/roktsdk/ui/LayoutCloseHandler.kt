package com.raltetia.roktsdk.ui

/**
 * Close the layout
 */
interface LayoutCloseHandler {
    /**
     * Close the layout
     */
    fun closeLayout()
}
