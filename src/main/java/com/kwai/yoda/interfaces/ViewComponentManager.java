/*
 * UI pieces a page can trigger; all are void, so only the dialog reports anything back.
 */
package com.kwai.yoda.interfaces;

import android.webkit.ValueCallback;

import com.kwai.yoda.model.DialogParams;
import com.kwai.yoda.model.DialogResult;
import com.kwai.yoda.model.LoadingParams;
import com.kwai.yoda.model.ToastParams;

/**
 * UI组件: Toast/Dialog/Loading and the error page.
 */
public interface ViewComponentManager {

  void showToast(ToastParams params);

  /**
   * The dialog's answer comes later through the callback, not as a return value.
   */
  void showDialog(DialogParams params, ValueCallback<DialogResult> callback);

  void showLoading(LoadingParams params);

  void hideLoading();

  void showErrorPage();

  void show404Page();

  void showNormalPage();
}
