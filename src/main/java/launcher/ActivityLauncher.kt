package launcher

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import customtab.CustomTabContract
import customtab.CustomTabRequest

/** Opens links inside the app (CustomTabRequest); the request's onClose runs when the user returns. */
@Composable
fun rememberActivityLauncher(): ManagedActivityResultLauncher<CustomTabRequest, CustomTabRequest?> =
    rememberLauncherForActivityResult(remember { CustomTabContract() }) { it?.onClose?.invoke() }
