/*
 * Extension functions forward title bar and status bar requests from a YodaBaseWebView to managers
 * taken from its managerProvider, and do nothing when either lookup is null.
 */
package com.kwai.yoda

import com.kwai.yoda.bridge.YodaBaseWebView
import com.kwai.yoda.model.ButtonParams
import com.kwai.yoda.model.PageStyleParams
import com.kwai.yoda.model.StatusBarParams

fun YodaBaseWebView.setTitleBar(params: PageStyleParams?) {
  managerProvider?.getTitleBarManager()?.setTitleBar(params)
}

fun YodaBaseWebView.addTitleButton(params: ButtonParams?) {
  managerProvider?.getTitleBarManager()?.addTitleButton(params)
}

fun YodaBaseWebView.removeTitleButton(params: ButtonParams?) {
  managerProvider?.getTitleBarManager()?.removeTitleButton(params)
}

fun YodaBaseWebView.setTitle(params: ButtonParams?) {
  managerProvider?.getTitleBarManager()?.setTitle(params)
}

fun YodaBaseWebView.setTopBarStyle(params: PageStyleParams?) {
  managerProvider?.getTitleBarManager()?.setTopBarStyle(params)
}

/**
 * Unlike the other functions here, status bar changes go to the status bar manager, not the title
 * bar manager.
 */
fun YodaBaseWebView.setStatusBar(data: StatusBarParams?) {
  managerProvider?.getStatusBarManager()?.setStatusBar(data)
}
