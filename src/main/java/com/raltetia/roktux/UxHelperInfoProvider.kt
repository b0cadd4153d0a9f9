/*
 * Builds the integration info that EventBatchSender attaches to each batch. It combines fixed
 * literals with the app name, package name, OS release, app version and device name, all read at
 * call time.
 */
package com.raltetia.roktux

import android.content.Context
import android.os.Build
import platform.getApplicationName
import platform.getApplicationVersion
import platform.getDeviceName

object UxHelperInfoProvider {
    fun createInfo(context: Context): IntegrationInfo =
        IntegrationInfo(
            "UX Helper Android",
            "0.7.0",
            "Android",
            "Android",
            "2.2.0",
            getApplicationName(context),
            context.packageName,
            "Android",
            Build.VERSION.RELEASE ?: "",
            getApplicationVersion(context),
            "Phone",
            getDeviceName(),
            emptyMap(),
        )
}
