/*
 * Title bar operations a page drives: whole bar and top bar style, title text, and adding or
 * removing buttons.
 */
package com.kwai.yoda.interfaces;

import com.kwai.yoda.model.ButtonParams;
import com.kwai.yoda.model.PageStyleParams;

/**
 * 标题栏操作
 */
public interface TitleBarManager {

  void setTitleBar(PageStyleParams params);

  void addTitleButton(ButtonParams params);

  void removeTitleButton(ButtonParams params);

  void setTitle(ButtonParams params);

  void setTopBarStyle(PageStyleParams params);
}
