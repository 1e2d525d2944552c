/*
 * Wraps an upload's real callback so that the compressed temporary image is removed once the
 * upload ends, whether it succeeded or failed.
 */
package com.kwai.sdk.combus.web.bridge;

import com.kwai.sdk.combus.util.FileUploadUtil;

import java.io.File;

class CompressedUploadCallback implements FileUploadUtil.UploadCallback {

  final UploadTask task;
  final File compressedFile;

  CompressedUploadCallback(UploadTask task, File compressedImage) {
    this.task = task;
    this.compressedFile = compressedImage;
  }

  @Override
  public void onComplete(String key, String token) {
    // The wrapped callback may be null; the cleanup below still runs.
    if (task.callback != null) {
      task.callback.onComplete(key, token);
    }

    // Remove the temporary compressed copy, never the original file
    if (!compressedFile.getAbsolutePath().equals(task.file.getAbsolutePath())) {
      compressedFile.delete();
    }
  }

  @Override
  public void onError(int code, String msg) {
    if (task.callback != null) {
      task.callback.onError(code, msg);
    }

    // Same path comparison as in onComplete: when compression returned the input file itself,
    // nothing is deleted.
    if (!compressedFile.getAbsolutePath().equals(task.file.getAbsolutePath())) {
      compressedFile.delete();
    }
  }
}
