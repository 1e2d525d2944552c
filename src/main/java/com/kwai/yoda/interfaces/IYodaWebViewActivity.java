/*
 * Screen contract: a layout resource to inflate and the Yoda web view it hosts.
 */
package com.kwai.yoda.interfaces;

import com.kwai.yoda.bridge.YodaBaseWebView;

/**
 * A screen holding a Yoda web view; it provides the managers for it.
 */
public interface IYodaWebViewActivity extends ManagerProvider {

  int getLayoutResId();

  YodaBaseWebView getWebView();
}
