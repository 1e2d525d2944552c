/*
 * Extension functions let code that holds a YodaBaseWebView forward page actions to the page
 * action manager from its managerProvider. Each call uses safe calls, so nothing happens when the
 * provider or its manager is null.
 */
package com.kwai.yoda

import android.net.Uri
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback

import com.kwai.yoda.bridge.YodaBaseWebView
import com.kwai.yoda.model.ButtonParams
import com.kwai.yoda.model.LaunchModel

/**
 * 页面操作调用接口
 */

fun YodaBaseWebView.openPage(model: LaunchModel?) {
  managerProvider?.getPageActionManager()?.openPage(model)
}

fun YodaBaseWebView.closePage(pageAction: String) {
  managerProvider?.getPageActionManager()?.closePage(pageAction)
}

fun YodaBaseWebView.titleBarClicked(params: ButtonParams?) {
  managerProvider?.getPageActionManager()?.titleBarClicked(params)
}

/**
 * Yields null rather than a Boolean when the provider or manager is missing; otherwise the view
 * itself is passed on with the handler and error.
 */
fun YodaBaseWebView.handleReceivedSslAction(handler: SslErrorHandler?, error: SslError?): Boolean? = managerProvider?.getPageActionManager()?.handleReceivedSslAction(this, handler, error)

fun YodaBaseWebView.setSlideBehavior(data: String?) {
  managerProvider?.getPageActionManager()?.setSlideBehavior(data)
}

fun YodaBaseWebView.openFileChooser(
  acceptType: String,
  cameraOnly: Boolean,
  lollipopFilePathCallback: ValueCallback<Array<Uri>>?,
  jellyBeanFilePathCallback: ValueCallback<Uri>?
    ) {
  managerProvider?.getPageActionManager()
      ?.openFileChooser(acceptType, cameraOnly, lollipopFilePathCallback, jellyBeanFilePathCallback)
}
