/*
 * Builds a per-plugin RoktSdkComponent from the app-wide component and the partner data. It then
 * renders the inner modal content inside ComposableScoped, using the same plugin id as the
 * registry id.
 */
package com.raltetia.roktsdk.ui.overlay

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.raltetia.core.composablescoped.ComposableScoped
import com.raltetia.roktsdk.PartnerDataInfo
import com.raltetia.roktsdk.Rokt
import com.raltetia.roktsdk.di.RoktSdkComponent

internal class RoktModalActivityOnCreateContent(
    private val pluginId: String,
    private val partnerDataInfo: PartnerDataInfo,
    private val activity: RoktModalActivity
) {
    @Composable
    operator fun invoke() {
        val appComponent = Rokt.roktImplementation.appComponent
        // Keyed only on pluginId, so the component is kept across recompositions and rebuilt only
        // when pluginId changes, not when partnerDataInfo alone differs.
        val component = remember(pluginId) {
            RoktSdkComponent(
                appComponent,
                pluginId,
                partnerDataInfo
            )
        }
        ComposableScoped(registryId = pluginId) {
            RoktModalActivityOnCreateInnerContent(
                component,
                partnerDataInfo,
                activity
            )()
        }
    }
}
