/*
 * Gives a web page its native dialogs, loading spinner, toasts and error page, using a root view
 * and a web view. Dialog button taps and cancels go back through the caller's callback as a
 * DialogResult whose target is "confirm", "cancel" or "mask". The normal page and the 404 page are
 * swapped by switching visibility between the web view and the error layout found under the root
 * view. The retry button on that layout switches back to the normal page and reloads it.
 */
package com.kwai.yoda.manager;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Toast;

import com.kwai.middleware.azeroth.utils.TextUtils;
import com.kwai.sdk.R;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.interfaces.ViewComponentManager;
import com.kwai.yoda.model.DialogParams;
import com.kwai.yoda.model.DialogResult;
import com.kwai.yoda.model.LoadingParams;
import com.kwai.yoda.model.ToastParams;

public class DefaultComponentManager implements ViewComponentManager {

  /**
   * Provides the context for dialogs and is searched for the error layout; the constructor expects
   * the error layout and its retry button to exist under it.
   */
  public final View mRootView;
  public View      mErrorView;
  /**
   * Holds the latest loading dialog; each showLoading call replaces it, so hideLoading dismisses
   * only the most recent one.
   */
  public ProgressDialog mLoading;
  public YodaBaseWebView mWebView;

  public DefaultComponentManager(View rootView, YodaBaseWebView webView) {
    mRootView = rootView;
    mErrorView = mRootView.findViewById(R.id.error_layout);
    mWebView = webView;
    View retryButton = mErrorView.findViewById(R.id.retry_btn);
    retryButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The web view is made visible again before reloading, so the reloaded page is not left
        // hidden behind the error layout.
        showNormalPage();
        mWebView.reload();
      }
    });
  }

  @Override public void showDialog(final DialogParams params, final ValueCallback<DialogResult> callback) {
    final AlertDialog.Builder builder = new AlertDialog.Builder(mRootView.getContext())
        .setTitle(params.mTitle)
        .setMessage(params.mContent);
    // Each button is added only when its flag is set, and its label comes from the matching text
    // field.
    if (params.mShowPositiveButton) {
      builder.setPositiveButton(params.mPositiveText, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          DialogResult dialogResult = new DialogResult();
          dialogResult.mTarget = "confirm";
          callback.onReceiveValue(dialogResult);
        }
      });
    }

    if (params.mShowNegativeButton) {
      builder.setNegativeButton(params.mNegativeText, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          DialogResult dialogResult = new DialogResult();
          dialogResult.mTarget = "cancel";
          callback.onReceiveValue(dialogResult);
        }
      });
    }
    // The builder has a single cancelable flag, so either dim or back cancelability turns it on; a
    // cancel then reports the target "mask" through the listener below.
    builder.setCancelable(params.mDimCancelable || params.mBackCancelable);
    if (params.mDimCancelable || params.mBackCancelable) {
      builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
        @Override public void onCancel(DialogInterface dialog) {
          DialogResult dialogResult = new DialogResult();
          dialogResult.mTarget = "mask";
          callback.onReceiveValue(dialogResult);
        }
      });
    }
    builder.show();

  }

  @Override public void hideLoading() {
    if (mLoading != null && mLoading.isShowing()) {
      mLoading.dismiss();
    }
  }

  @Override public void showLoading(LoadingParams params) {
    mLoading = ProgressDialog.show(mRootView.getContext(), TextUtils.emptyIfNull(params.mTitle),
        TextUtils.emptyIfNull(params.mText));
    // The user can dismiss the spinner by back press or outside tap; no result is reported when
    // that happens.
    mLoading.setCancelable(true);
    mLoading.setCanceledOnTouchOutside(true);
  }

  @Override public void showErrorPage() {
  }

  @Override public void showNormalPage() {
    // Both views are null-checked, so this runs even when either reference has been cleared.
    if (mWebView != null) {
      mWebView.setVisibility(View.VISIBLE);
    }
    if (mErrorView != null) {
      mErrorView.setVisibility(View.GONE);
    }
  }

  /**
   * This is the reverse of showNormalPage, and the retry button undoes it.
   */
  @Override public void show404Page() {
    if (mWebView != null) {
      mWebView.setVisibility(View.GONE);
    }
    if (mErrorView != null) {
      mErrorView.setVisibility(View.VISIBLE);
    }
  }

  @Override public void showToast(ToastParams params) {
    // A null params or web view skips the toast; otherwise the text shows for the short duration.
    if (mWebView != null && params != null) {
      Toast.makeText(mWebView.getContext(), params.mText, Toast.LENGTH_SHORT).show();
    }
  }
}
