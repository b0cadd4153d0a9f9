package customtab

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract

/** A link to show inside the app; onClose runs when the user comes back, onError if it can't open. */
class CustomTabRequest(val uri: Uri, val onClose: () -> Unit, val onError: (Throwable) -> Unit)

/** Shows the request's link (ACTION_VIEW) and hands the request back when the user returns. */
class CustomTabContract : ActivityResultContract<CustomTabRequest, CustomTabRequest?>() {
    private var request: CustomTabRequest? = null

    override fun createIntent(context: Context, input: CustomTabRequest): Intent {
        request = input
        return Intent(Intent.ACTION_VIEW, input.uri)
    }

    /**
     * Hands back the request saved by createIntent and clears it, so a later result with no new
     * launch yields null; resultCode is ignored.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): CustomTabRequest? = request.also { request = null }
}
