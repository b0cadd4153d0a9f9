/*
 * Wraps another ParsingLoadable parser so that each parsed playlist can be passed through a list
 * of variants before it is returned.
 */
package hls.playlist;

import android.net.Uri;

import androidx.media3.common.ParserException;
import androidx.media3.exoplayer.upstream.ParsingLoadable;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public final class PlaylistLoader implements ParsingLoadable.Parser {
    private final ParsingLoadable.Parser delegate;
    private final List variants;

    public PlaylistLoader(ParsingLoadable.Parser delegate, List variants) {
        this.delegate = delegate;
        this.variants = variants;
    }

    @Override
    public PlaylistTransform parse(Uri uri, InputStream stream) throws IOException, ParserException {
        // The delegate's result must implement PlaylistTransform, or this cast throws
        // ClassCastException.
        PlaylistTransform playlist = (PlaylistTransform) this.delegate.parse(uri, stream);
        // With a null or empty variants list, the parsed playlist comes back unchanged. Otherwise
        // the result of apply is returned, and it too must be a PlaylistTransform.
        return (this.variants == null || this.variants.isEmpty()) ? playlist : (PlaylistTransform) playlist.apply(this.variants);
    }
}
