/*
 * Background job that compresses the chosen image with ImageUtil at the given ratio and uploads
 * the result. It wraps the caller's callback in CompressedUploadCallback so the temporary copy is
 * deleted afterwards.
 */
package com.kwai.sdk.combus.web.bridge;

import com.kwai.sdk.combus.util.FileUploadUtil;
import com.kwai.sdk.combus.util.ImageUtil;

import java.io.File;

class UploadTask implements Runnable {
  final File file;
  final int ratio;
  final FileUploadUtil.UploadCallback callback;

  UploadTask(UploadBridge bridge, File file, int ratio, FileUploadUtil.UploadCallback callback) {
    this.file = file;
    this.ratio = ratio;
    this.callback = callback;
  }

  @Override
  public void run() {
    File compressed = ImageUtil.compressImage(file, ratio);

    FileUploadUtil.uploadFile(compressed, new CompressedUploadCallback(this, compressed));
  }
}
