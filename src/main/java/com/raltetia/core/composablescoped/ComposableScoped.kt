package com.raltetia.core.composablescoped

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel

/**
 * Gives content its own ViewModelStoreOwner, one per registryId (ComposableScopeViewModel): view
 * models made inside live while the content shows, and are cleared when the id changes.
 */
@Composable
fun ComposableScoped(registryId: String?, content: @Composable () -> Unit) {
    val key = registryId.orEmpty()
    val scopes: ComposableScopeViewModel = viewModel()
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    val owner = remember(key, lifecycle) { scopes.acquireStoreOwner(key, registryId, lifecycle) }
    DisposableEffect(key) {
        scopes.activate(key)
        onDispose { scopes.deactivate(key) }
    }
    CompositionLocalProvider(LocalViewModelStoreOwner provides owner, content = content)
}
