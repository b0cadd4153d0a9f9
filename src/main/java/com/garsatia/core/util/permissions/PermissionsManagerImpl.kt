package com.garsatia.core.util.permissions

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

/** [PermissionChecker] against the host app's grants and the device's features. */
internal class PermissionsManagerImpl : PermissionChecker {
    /** A permission that does not exist before [PermissionChecker.PermissionSpec.fromSdk] counts as not granted. */
    override fun hasPermission(context: Context, spec: PermissionChecker.PermissionSpec): Boolean =
        Build.VERSION.SDK_INT >= spec.fromSdk &&
            context.checkSelfPermission(spec.name) == PackageManager.PERMISSION_GRANTED

    /** [name] is a granted permission or a feature the device has (e.g. "android.hardware.telephony"). */
    override fun hasPermissionNamed(context: Context, name: String): Boolean =
        context.checkSelfPermission(name) == PackageManager.PERMISSION_GRANTED ||
            context.packageManager.hasSystemFeature(name)
}
