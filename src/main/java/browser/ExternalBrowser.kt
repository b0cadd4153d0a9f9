/*
 * Starts whichever activity handles ACTION_VIEW for the URI and reports the outcome through
 * callbacks.
 */
package browser

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens a link in the device's browser (an ACTION_VIEW intent). */
object ExternalBrowser {
    fun open(context: Context, uri: Uri, onOpen: () -> Unit, onError: (Throwable) -> Unit) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            // Runs only if startActivity returned; only a missing handler reaches onError, and
            // other exceptions propagate.
            onOpen()
        } catch (e: ActivityNotFoundException) {
            onError(e)
        }
    }
}
