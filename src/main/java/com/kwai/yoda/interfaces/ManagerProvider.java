/*
 * Implemented by any screen, including IYodaWebViewActivity ones, that supplies the managers for
 * its web view's calls.
 */
package com.kwai.yoda.interfaces;

/**
 * Hands a web view the managers that carry out its page, title bar, status bar and view component
 * calls; any of them may be null.
 */
public interface ManagerProvider {

  PageActionManager getPageActionManager();

  TitleBarManager getTitleBarManager();

  StatusBarManager getStatusBarManager();

  ViewComponentManager getViewComponentManager();
}
