package com.raltetia.core.composablescoped

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.currentCompositeKeyHash
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel

/**
 * Gives content its own ViewModelStore, kept by the enclosing owner's ComposableScopeViewModel for
 * as long as this place in the composition lives (registryId: a new id gets a new store).
 */
@Composable
fun ComposableScoped(registryId: String?, content: @Composable () -> Unit) {
    val parent = LocalViewModelStoreOwner.current
    // With no enclosing store owner there is nowhere to keep a store, so content runs unscoped.
    if (parent == null) {
        content()
        return
    }
    val scopeViewModel: ComposableScopeViewModel = viewModel(viewModelStoreOwner = parent)
    // The hash identifies this position in the composition, so recomposition at the same place
    // gets the same store.
    val key = currentCompositeKeyHash.toString()
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    val owner = remember(key, registryId, lifecycle) { scopeViewModel.acquireStoreOwner(key, registryId, lifecycle) }
    // Keyed on key only, so a registryId or lifecycle change does not deactivate and reactivate.
    DisposableEffect(key) {
        scopeViewModel.activate(key)
        onDispose { scopeViewModel.deactivate(key) }
    }
    CompositionLocalProvider(LocalViewModelStoreOwner provides owner) { content() }
}
