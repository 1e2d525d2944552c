package com.netease.share.gif;

import java.io.IOException;

/**
 * Wrapper for getting an error from the native GIF decoder.
 */
public class GifIOException extends IOException {
    public GifIOException(final GifError reason) {
        super(reason.getFormattedDescription());
        this.reason = reason;
    }

    /**
     * Maps a raw native error code to its GifError and reuses the reason-based constructor.
     */
    public GifIOException(final int errorCode) {
        this(GifError.fromCode(errorCode));
    }

    public final GifError reason;

    private static final long serialVersionUID = 13038402904505L;
}
