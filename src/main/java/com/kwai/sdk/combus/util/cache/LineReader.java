package com.kwai.sdk.combus.util.cache;

import com.kwai.sdk.combus.util.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * Buffered reader of US-ASCII lines. readLine and close are serialized on the stream's monitor.
 */
class LineReader implements Closeable {
    private final Charset charset;
    /*
     * Unread data is stored in {@code buf[pos .. limit]}.
     */
    private byte[] buf;
    private int pos;
    private int limit;
    private final InputStream stream;

    public LineReader(InputStream stream, Charset charset) {
        this(stream, 8192, charset);
    }

    /**
     * limit is set to -1 only while a line is being assembled across refills. This is therefore
     * true after the input ended inside an unterminated line.
     */
    public boolean isEof() {
        return limit == -1;
    }

    /**
     * Reads the next line. A line ends with {@code "\n"} or {@code "\r\n"},
     * this end of line marker is not included in the result.
     *
     * @return the next line from the input.
     * @throws IOException for errors when reading the line, if the stream
     *                     is already closed or if the underlying stream
     *                     is closed not by a call to {@link #close()}
     *                     but by somebody else
     */
    public String readLine() throws IOException {
        synchronized (stream) {
            if (buf == null) {
                throw new IOException("LineReader is closed");
            }

            // At end of input fill throws EOFException, so reading past the last line throws
            // instead of returning null.
            if (pos >= limit) {
                fill();
            }

            for (int i = pos; i != limit; ++i) {
                if (buf[i] == '\n') {
                    // A '\r' directly before '\n' is dropped; for example, bytes "ab\r\n" give
                    // "ab".
                    int lineEnd = (i != pos && buf[i - 1] == '\r') ? i - 1 : i;
                    String res = new String(buf, pos, lineEnd - pos, charset.name());
                    pos = i + 1;
                    return res;
                }
            }

            // The line runs past the buffered bytes, so it is accumulated across refills.
            ByteArrayOutputStream out = new ByteArrayOutputStream(
                    (limit - pos) + 80 /* Line length guess. */) {
                @Override
                public String toString() {
                    // Strips a trailing '\r' that was copied in before its '\n' arrived in a later
                    // fill.
                    int length = (count > 0 && buf[count - 1] == '\r') ? count - 1 : count;
                    try {
                        return new String(buf, 0, length, charset.name());
                    } catch (UnsupportedEncodingException e) {
                        throw new AssertionError(e); // Since we control the charset this will never happen.
                    }
                }
            };

            while (true) {
                out.write(buf, pos, limit - pos);
                // Mark unterminated line in case fill() throws EOFException or IOException.
                limit = -1;
                fill();

                for (int i = pos; i != limit; ++i) {
                    if (buf[i] == '\n') {
                        if (i != pos) {
                            out.write(buf, pos, i - pos);
                        }
                        pos = i + 1;
                        return out.toString();
                    }
                }
            }
        }
    }

    @Override
    public void close() throws IOException {
        synchronized (stream) {
            if (buf != null) {
                buf = null;
                stream.close();
            }
        }
    }

    /**
     * Constructs a new {@code LineReader} with the specified capacity and
     * charset.
     *
     * @param in       the {@code InputStream} to read data from.
     * @param capacity the capacity of the buffer.
     * @param charset  the charset used to decode data. Only US-ASCII is supported.
     * @throws NullPointerException     if {@code in} or {@code charset} is {@code null}.
     * @throws IllegalArgumentException if {@code capacity} is negative
     *                                  or the specified charset is not supported.
     */
    public LineReader(InputStream in, int capacity, Charset charset) {
        if (in == null || charset == null) {
            // throw null raises a NullPointerException.
            throw null;
        }
        if (capacity < 0) {
            throw new IllegalArgumentException("capacity <= 0");
        }
        // With US-ASCII each byte is one character, so splitting on the byte '\n' never cuts a
        // character.
        if (!charset.equals(IOUtils.US_ASCII)) {
            throw new IllegalArgumentException("Unsupported encoding");
        }

        this.stream = in;
        this.charset = charset;
        this.buf = new byte[capacity];
    }

    /**
     * Reads new input data into the buffer.
     */
    private void fill() throws IOException {
        // Overwrites the buffer from index 0, so buf[pos..limit] must already be consumed or
        // copied.
        int result = stream.read(buf, 0, buf.length);
        if (result == -1) {
            throw new EOFException();
        }
        pos = 0;
        limit = result;
    }
}
