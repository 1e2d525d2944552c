/*
 * No-op base for download outcomes; subclasses override failure or finished size.
 */
package com.kwai.yoda.hybrid;

import com.kwai.yoda.logger.ResultType;

public class FileDownloadCallback {

  public void onFailure(ResultType resultType, String msg) {

  }

  public void onFinish(long size) {

  }
}
