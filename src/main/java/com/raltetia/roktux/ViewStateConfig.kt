/*
 * Pairs an optional RoktViewState with a callback that receives RoktViewState values.
 */
package com.raltetia.roktux

class ViewStateConfig(
    val viewState: RoktViewState?,
    val viewStateChange: (RoktViewState) -> Unit
)
