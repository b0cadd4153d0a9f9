package com.raltetia.core.model.placement

/**
 * Presentation layouts; a Placement holds one of these or null.
 */
internal enum class PlacementLayoutCode {
    LightBoxLayout,
    EmbeddedLayout,
    OverlayLayout,
    BottomSheetLayout,
}
