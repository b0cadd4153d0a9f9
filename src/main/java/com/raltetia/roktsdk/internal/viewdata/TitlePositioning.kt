/*
 * Names the two supported title positions, Bottom and Inline.
 */
package com.raltetia.roktsdk.internal.viewdata

enum class TitlePositioning {
    Bottom, Inline
}
