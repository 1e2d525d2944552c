/*
 * Extension functions route toast, dialog, loading and page state requests from a YodaBaseWebView
 * to its managerProvider's view component manager; a null provider or manager makes each call a
 * no-op.
 */
package com.kwai.yoda

import android.webkit.ValueCallback

import com.kwai.yoda.bridge.YodaBaseWebView
import com.kwai.yoda.model.DialogParams
import com.kwai.yoda.model.DialogResult
import com.kwai.yoda.model.LoadingParams
import com.kwai.yoda.model.ToastParams

/**
 * UI组件调用接口: Toast/Dialog/Loading
 */
fun YodaBaseWebView.showToast(params: ToastParams?) {
  managerProvider?.getViewComponentManager()?.showToast(params)
}

/**
 * If no manager is reachable, the callback is never invoked, so a caller waiting on a DialogResult
 * gets nothing.
 */
fun YodaBaseWebView.showDialog(params: DialogParams?, callback: ValueCallback<DialogResult?>) {
  managerProvider?.getViewComponentManager()?.showDialog(params, callback)
}

fun YodaBaseWebView.showLoading(params: LoadingParams?) {
  managerProvider?.getViewComponentManager()?.showLoading(params)
}

fun YodaBaseWebView.hideLoading() {
  managerProvider?.getViewComponentManager()?.hideLoading()
}

fun YodaBaseWebView.show404Page() {
  managerProvider?.getViewComponentManager()?.show404Page()
}

fun YodaBaseWebView.showNormalPage() {
  managerProvider?.getViewComponentManager()?.showNormalPage()
}
