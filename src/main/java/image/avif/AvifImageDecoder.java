/*
 * Adapts an AVIF decoder to the SourceDecoder contract for InputStreams. handles detects the
 * stream's image type using the stored header parsers and buffer pool, and accepts only still or
 * animated AVIF. decode converts the stream through Buffers.fromStream and passes it, with the
 * target size and options, to the delegate. The Object overloads cast the source to InputStream
 * and forward to these methods.
 */
package image.avif;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;

import decoder.DecodeOptions;
import decoder.SourceDecoder;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import pool.BufferPool;
import resource.DecodedResource;
import util.Buffers;
import util.Checks;

public final class AvifImageDecoder implements SourceDecoder {
    private final AvifDecoder delegate;
    private final List parsers;
    private final BufferPool arrayPool;

    public AvifImageDecoder(List parsers, AvifDecoder avifImageDecoder, BufferPool arrayPool) {
        this.parsers = parsers;
        // The delegate and the pool pass through Checks.notNull, while parsers is stored without
        // any check.
        this.delegate = (AvifDecoder) Checks.notNull(avifImageDecoder);
        this.arrayPool = (BufferPool) Checks.notNull(arrayPool);
    }

    public DecodedResource decode(InputStream source, int width, int height, DecodeOptions options) throws IOException {
        // Width and height go unchanged to the delegate, which decides how to apply them.
        return this.delegate.decode(Buffers.fromStream(source), width, height, options);
    }

    public boolean handles(InputStream source, DecodeOptions options) throws IOException {
        ImageType imageType = com.bumptech.glide.load.a_2.f(this.parsers, source, this.arrayPool);
        // Both still and animated AVIF are accepted, and any other detected type returns false.
        return imageType.equals(ImageType.AVIF) || imageType.equals(ImageType.ANIMATED_AVIF);
    }

    @Override
    public DecodedResource decode(Object source, int width, int height, DecodeOptions options) throws IOException {
        // A source that is not an InputStream throws ClassCastException here, and so does the
        // matching handles overload.
        return decode((InputStream) source, width, height, options);
    }

    @Override
    public boolean handles(Object source, DecodeOptions options) throws IOException {
        return handles((InputStream) source, options);
    }
}
