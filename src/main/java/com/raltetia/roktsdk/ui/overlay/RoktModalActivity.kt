package com.raltetia.roktsdk.ui.overlay

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import com.raltetia.roktsdk.PartnerDataInfo

/**
 * Shows a full-screen or bottom-sheet layout over the host's activity: it is started with the
 * execute's PartnerDataInfo and the plugin id; its content (RoktModalActivityOnCreateContent) comes
 * with the rendering work.
 */
class RoktModalActivity : ComponentActivity() {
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
    }

    companion object {
        private const val KEY_PARTNER_DATA_INFO = "partner_data_info"
        private const val KEY_PLUGIN_ID = "plugin_id"

        fun startActivity(activity: Activity, partnerDataInfo: PartnerDataInfo, pluginId: String) {
            activity.startActivity(
                Intent(activity, RoktModalActivity::class.java)
                    .putExtra(KEY_PARTNER_DATA_INFO, partnerDataInfo)
                    .putExtra(KEY_PLUGIN_ID, pluginId)
            )
        }
    }
}
