package app.lookup

import androidx.compose.runtime.staticCompositionLocalOf

/** The component a layout's composables resolve their dependencies from; the layout's root provides it. */
val LocalDependencyLocator = staticCompositionLocalOf<DependencyLocator> {
    // Reading it with no provider above throws, so each layout's root must provide one before any
    // child resolves.
    error("No DependencyLocator provided to this composition")
}
