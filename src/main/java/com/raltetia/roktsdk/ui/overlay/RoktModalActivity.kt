/*
 * Hosts a layout in its own activity. startActivity packs the PartnerDataInfo and the plugin id
 * into the intent, and onCreate reads them back and sets the Compose content built for that
 * plugin. handleEffect then turns the view model's effects into browser launches or into finishing
 * the activity. If either extra is missing, the activity finishes at once.
 */
package com.raltetia.roktsdk.ui.overlay

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.setContent
import browser.ExternalBrowser
import com.raltetia.roktsdk.PartnerDataInfo
import com.raltetia.roktsdk.RoktSdkContract
import com.raltetia.roktsdk.RoktViewModel
import customtab.CustomTabRequest

/**
 * Shows a full-screen (overlay) or bottom-sheet layout over the host's activity: it is started with
 * the execute's PartnerDataInfo and the plugin id, and draws that plugin
 * (RoktModalActivityOnCreateContent) until the layout closes.
 */
class RoktModalActivity : ComponentActivity() {
    /**
     * Assigned only in onCreate, after both extras are found; reading either one before that, or
     * after an early finish, throws the uninitialised-lateinit error.
     */
    internal lateinit var partnerDataInfo: PartnerDataInfo
        private set
    internal lateinit var pluginId: String
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val info = intent.extras.getParcelableCompat<PartnerDataInfo>(KEY_PARTNER_DATA_INFO)
        val plugin = intent.getStringExtra(KEY_PLUGIN_ID)
        if (info == null || plugin == null) {
            finish()
            return
        }
        partnerDataInfo = info
        pluginId = plugin
        // The value built from plugin, info and this activity is called inside setContent to draw
        // the layout.
        setContent { RoktModalActivityOnCreateContent(plugin, info, this)() }
    }

    /** The view model's effects: links open in the browser or in the app; a closed layout ends the activity. */
    internal fun handleEffect(
        effect: Any?,
        viewModel: RoktViewModel,
        context: Context,
        launcher: ManagedActivityResultLauncher<CustomTabRequest, *>,
    ) {
        when (effect) {
            is RoktSdkContract.Effect.OpenUrlExternal -> effect.openLink.run {
                // The link's onClose gets null once the browser closes; a failure goes to its
                // onError with the exception message and the same onClose.
                ExternalBrowser.open(context, Uri.parse(url), { onClose(null) }, { e -> onError(e.message, onClose) })
            }
            is RoktSdkContract.Effect.OpenUrlInternal -> effect.openLink.run {
                try {
                    // Same close and error callbacks as the external case, carried in the
                    // CustomTabRequest; an ActivityNotFoundException from the launch is caught
                    // here.
                    launcher.launch(CustomTabRequest(Uri.parse(url), { onClose(null) }, { e -> onError(e.message, onClose) }))
                } catch (_: ActivityNotFoundException) {
                }
            }
            is RoktSdkContract.Effect.CloseLayout -> finish()
            else -> {}
        }
    }

    companion object {
        private const val KEY_PARTNER_DATA_INFO = "partner_data_info"
        private const val KEY_PLUGIN_ID = "plugin_id"

        /**
         * Both extras are put here because onCreate finishes without either one.
         */
        fun startActivity(activity: Activity, partnerDataInfo: PartnerDataInfo, pluginId: String) {
            activity.startActivity(
                Intent(activity, RoktModalActivity::class.java)
                    .putExtra(KEY_PARTNER_DATA_INFO, partnerDataInfo)
                    .putExtra(KEY_PLUGIN_ID, pluginId)
            )
        }
    }
}
