/*
 * A UriTransformer that returns each URI unchanged and ignores config.
 */
package app.uri

import android.net.Uri

object IdentityUriTransformer : UriTransformer {
    override fun transform(
        uri: Uri,
        config: Any?,
    ): Uri = uri
}
