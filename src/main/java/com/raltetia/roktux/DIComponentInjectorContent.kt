/*
 * Resolves a layout view-model factory from the held component, obtains the view model through
 * Compose's viewModel, and passes it with the layout data, modifier, theme and child content to
 * RoktLayoutContent.
 */
package com.raltetia.roktux

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import com.raltetia.roktux.viewmodel.layout.LayoutViewModel
import injection.ComponentHolder
import model.LayoutModel

// Content of DIComponentInjector: builds the layout view model from the injected component's factory
internal class DIComponentInjectorContent(
    private val scopeProvider: ComponentHolder,
    private val layoutData: LayoutModel,
    private val modifier: Modifier,
    private val themeMode: ThemeMode,
    private val content: @Composable () -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The as-cast fails at runtime if the lookup does not return a ViewModelProvider.Factory.
        val layoutKey = scopeProvider.component.get(LayoutViewModel.Factory::class.java) as ViewModelProvider.Factory
        // viewModel keeps the instance in the current ViewModelStoreOwner, so recomposition reuses
        // the same view model.
        val layoutViewModel: LayoutViewModel = viewModel(factory = layoutKey)
        RoktLayoutContent(layoutViewModel, layoutData, modifier, themeMode, content)
    }
}
