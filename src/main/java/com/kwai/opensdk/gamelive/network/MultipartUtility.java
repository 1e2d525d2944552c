/*
 * Streams a single multipart/form-data POST. The constructor opens the connection and its output
 * stream, so every header must be known up front. Each addFormField or addFilePart call writes one
 * part straight to the stream as it is called, and finish writes the closing boundary, reads the
 * answer and disconnects. The calls must come in that order, and the object serves one request
 * only, because finish closes the writer.
 */
package com.kwai.opensdk.gamelive.network;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.io.ByteArrayOutputStream;
import java.util.Map;

/**
 * One multipart/form-data POST: form fields and files are written as they are added, finish()
 * sends the request and gives the answer's body.
 */
public class MultipartUtility {
    private static final String LINE = "\r\n";
    /**
     * Built from the clock at construction; the same boundary delimits every part and the closing
     * line.
     */
    private final String mBoundary = "===" + System.currentTimeMillis() + "===";
    private final String mCharset;
    private final HttpURLConnection mConnection;
    private final OutputStream mOutputStream;
    private final PrintWriter mWriter;

    public MultipartUtility(String requestUrl, String charset, Map<String, String> headers) throws IOException {
        mCharset = charset;
        mConnection = (HttpURLConnection) new URL(requestUrl).openConnection();
        mConnection.setConnectTimeout(10000);
        mConnection.setReadTimeout(10000);
        mConnection.setUseCaches(false);
        mConnection.setDoOutput(true);
        mConnection.setDoInput(true);
        mConnection.setRequestMethod("POST");
        // Set before getOutputStream below, since headers cannot be changed after the stream is
        // opened.
        mConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + mBoundary);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                mConnection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        mOutputStream = mConnection.getOutputStream();
        // The writer is used for the text parts; file bytes bypass it and go straight to
        // mOutputStream.
        mWriter = new PrintWriter(new OutputStreamWriter(mOutputStream, charset), true);
    }

    public void addFormField(String name, String value) {
        // Each part is a boundary line, its headers, a blank line, the value and a CRLF.
        mWriter.append("--").append(mBoundary).append(LINE);
        mWriter.append("Content-Disposition: form-data; name=\"").append(name).append("\"").append(LINE);
        mWriter.append("Content-Type: text/plain; charset=").append(mCharset).append(LINE);
        // The value is written as given, with nothing escaped.
        mWriter.append(LINE).append(value).append(LINE);
        mWriter.flush();
    }

    public void addFilePart(String fieldName, File file) throws IOException {
        mWriter.append("--").append(mBoundary).append(LINE);
        mWriter.append("Content-Disposition: form-data; name=\"").append(fieldName)
                .append("\"; filename=\"").append(file.getName()).append("\"").append(LINE);
        mWriter.append("Content-Type: application/octet-stream").append(LINE);
        mWriter.append(LINE);
        // Flushing here ensures the part headers reach the stream before the raw file bytes
        // written below.
        mWriter.flush();
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                // Copied in 4096-byte chunks, so the file is never held in memory whole.
                mOutputStream.write(buffer, 0, read);
            }
            mOutputStream.flush();
        } finally {
            in.close();
        }
        // The CRLF ends the file data before the next boundary.
        mWriter.append(LINE);
        mWriter.flush();
    }

    /**
     * Sends the request; the body of a 200 answer, else an IOException with the status.
     */
    public String finish() throws IOException {
        // The trailing -- after the boundary marks the last part.
        mWriter.append("--").append(mBoundary).append("--").append(LINE);
        // Closing the writer also closes the request stream, so no part can be added after this.
        mWriter.close();
        try {
            int status = mConnection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                // A non-200 status throws, so callers only get a body from a 200 answer.
                throw new IOException("Server returned non-OK status: " + status);
            }
            InputStream in = mConnection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            // The answer is decoded with the same charset the form fields were declared in.
            return out.toString(mCharset);
        } finally {
            // Runs for both the success and the error path.
            mConnection.disconnect();
        }
    }
}
