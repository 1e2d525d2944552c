/*
 * Shows a loading dialog whose progress bar is advanced by a background thread and whose tip text
 * follows status callbacks from the progress view. startLoading starts the thread and shows the
 * dialog; showSuccess, showFailure and showFailureMessage interrupt the thread and hand the end
 * state to the progress view, whose listener calls onLoadStatus to pick the tip and schedule the
 * close. The thread reference is the shared state that dismiss and these methods check and
 * interrupt, and instances come only from Builder.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;

import app.databinding.LongTimeLoadingBinding;

import jalrotro.component.common.R;
import jalrotro.component.common.activity.BaseLifeActivity;

public class LongTimeLoadingDialog extends Dialog {
  private String loadingTip;
  private String failTip;
  private String successTip;
  /**
   * 是否在提示框消失的时候销毁平台页面
   */
  private boolean finishActivityOnDismiss = false;
  private LongTimeLoadingBinding binding;
  /**
   * Set by showFailureMessage and cleared by showFailure; when non-empty it replaces failTip for
   * statuses 1 and 2.
   */
  private String customTip;

  private LongTimeLoadingDialog(Context context) {
    super(context, R.style.loading_dialog);

    binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_long_time_loading, null, false);
    setCancelable(true);
    setCanceledOnTouchOutside(false);
    setContentView(binding.getRoot());
    // The context is captured here so the delayed close in onLoadStatus can later finish its
    // activity.
    binding.loadingProgress.setOnLoadListener(status -> onLoadStatus(context, status));
    // Returning true for non-repeated back key events consumes them, so the dialog's default back
    // handling does not see them even though setCancelable(true) is set.
    setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0);
  }

  private void runProgress() {
    try {

      binding.loadingProgress.setProgress(0);
      // Steps by one every 10 ms and wraps from 100 to 0, so one sweep takes about 100 × 10 ms = 1
      // s and the loop ends only when the thread is interrupted, caught either by the check below
      // or by sleep throwing.
      while (binding.loadingProgress.getProgress() < 100) {
        if (Thread.currentThread().isInterrupted()) return;
        Thread.sleep(10);
        binding.loadingProgress.setProgress(binding.loadingProgress.getProgress() + 1);
        if (binding.loadingProgress.getProgress() == 100) {
          binding.loadingProgress.setProgress(0);
        }
        // Posted so the text is set on the UI thread.
        binding.tipText.post(this::showLoadingText);
      }
    } catch (InterruptedException e) {
    }

  }

  private Thread loadingThread;

  private void showLoadingText() {
    binding.tipText.setText(loadingTip);
  }

  private void dismissIfShowing(Context context) {
    if (context != null && isShowing()) {
      dismiss();
    }
  }

  /**
   * Unlike dismissIfShowing, this also finishes the activity unwrapped from the context when
   * finishActivityOnDismiss is set.
   */
  private void dismissAndFinish(Context context) {
    if (context != null && isShowing()) {
      dismiss();
      if (finishActivityOnDismiss) {
        BaseLifeActivity baseActivity = (BaseLifeActivity) BaseLifeActivity.unwrapActivity(context);
        baseActivity.finish();
      }

    }
  }

  /**
   * 根据加载控件回调的状态更新提示文字
   */
  private void onLoadStatus(Context context, int status) {
    // Status 4 shows successTip and closes after 1000 ms; status 2 shows the failure text and
    // closes after 1000 ms without finishing the activity; status 1 only shows the failure text
    // and leaves the dialog open; any other value changes nothing.
    switch (status) {
      case 4:
        binding.tipText.setText(successTip);
        binding.getRoot().postDelayed(() -> dismissAndFinish(context), 1000);
        break;
      case 2:
        binding.tipText.setText(TextUtils.isEmpty(customTip) ? failTip : customTip);
        binding.getRoot().postDelayed(() -> dismissIfShowing(context), 1000);
        break;
      case 1:
        binding.tipText.setText(TextUtils.isEmpty(customTip) ? failTip : customTip);
        break;
    }
  }

  @Override
  public void dismiss() {
    super.dismiss();
    // Stops a still-running progress thread and resets the bar to 0.
    if (loadingThread != null && loadingThread.isAlive() && !loadingThread.isInterrupted()) {
      loadingThread.interrupt();
      binding.loadingProgress.setProgress(0);
    }
  }

  /**
   * 显示失败状态
   */
  public void showFailure() {
    if (loadingThread != null && loadingThread.isAlive()) {
      if (!loadingThread.isInterrupted())
        loadingThread.interrupt();
    }
    // Cleared so a message from an earlier showFailureMessage does not replace failTip.
    customTip = null;
    binding.loadingProgress.completeLoad();
  }

  public void showFailureMessage(String message) {
    if (loadingThread != null && loadingThread.isAlive()) {
      if (!loadingThread.isInterrupted())
        loadingThread.interrupt();
    }
    customTip = message;
    binding.loadingProgress.completeLoad();
  }

  public void showSuccess() {
    if (loadingThread != null && loadingThread.isAlive()) {
      if (!loadingThread.isInterrupted())
        loadingThread.interrupt();
    }
    binding.loadingProgress.completeLoop();
  }

  /**
   * 显示正在加载中状态
   */
  public void startLoading() {
    // A live, non-interrupted thread means loading is already running, so a repeated call starts
    // no second thread. A thread that was interrupted but has not yet exited does not block a
    // restart.
    if (loadingThread != null && loadingThread.isAlive() && !loadingThread.isInterrupted())
      return;

    loadingThread = new Thread(this::runProgress);
    loadingThread.start();
    show();
  }

  public static class Builder {
    private String loadingTip;
    private String failTip;
    private String successTip;
    private Context context;

    public Builder(Context context) {
      this.context = context;
    }

    /**
     * Empty or null tips fall back to string resources before the dialog is created, so all three
     * states have text.
     */
    public LongTimeLoadingDialog build() {
      if (TextUtils.isEmpty(loadingTip))
        loadingTip = context.getString(R.string.long_time_loading_tip);
      if (TextUtils.isEmpty(failTip))
        failTip = context.getString(R.string.long_time_load_fail_tip);
      if (TextUtils.isEmpty(successTip))
        successTip = context.getString(R.string.long_time_load_success_tip);
      LongTimeLoadingDialog dialog = new LongTimeLoadingDialog(context);

      dialog.setLoadingTip(loadingTip);
      dialog.setFailTip(failTip);
      dialog.setSuccessTip(successTip);
      return dialog;
    }

    public Builder setFailTip(String failTip) {
      this.failTip = failTip;
      return this;
    }

    public Builder setSuccessTip(String successTip) {
      this.successTip = successTip;
      return this;
    }

    public Builder setLoadingTip(String loadingTip) {
      this.loadingTip = loadingTip;
      return this;
    }
  }

  private String setLoadingTip(String loadingTip) {
    return this.loadingTip = loadingTip;
  }

  private String setFailTip(String failTip) {
    return this.failTip = failTip;
  }

  private String setSuccessTip(String successTip) {
    return this.successTip = successTip;
  }


  /**
   * Read only in dismissAndFinish, so it affects the close after status 4 and not a direct
   * dismiss() call.
   */
  public void setFinishActivityOnDismiss(boolean finishActivityOnDismiss) {
    this.finishActivityOnDismiss = finishActivityOnDismiss;
  }
}
