/*
 * Single hook that applies the status bar settings a page asks for.
 */
package com.kwai.yoda.interfaces;

import com.kwai.yoda.model.StatusBarParams;

/**
 * 状态栏操作
 */
public interface StatusBarManager {

  void setStatusBar(StatusBarParams statusBarParams);
}
