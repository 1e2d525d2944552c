/*
 * Upload listener: byte progress, then failure or the resulting download URL.
 */
package app.upload;

public interface UploadCallback {

    void onProgress(long currentSize, long totalSize);

    void onFailure(int responseCode, String message);

    void onSuccess(int responseCode, String downloadUrl);
}
