/*
 * Holds typed references to a title bar, a loading widget and a GSWebView from one layout, each
 * final and set once.
 */
package app.mine.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jalrotro.component.common.web.GSWebView;
import jalrotro.component.common.widget.LoadingWidget;
import jalrotro.component.common.widget.TitleBar;

public abstract class WebLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final LoadingWidget loadingWidget;

  @NonNull
  public final GSWebView webView;

  /**
   * WebLayoutBindingImpl passes slot 1, then slot 3, then slot 2, so the loading widget's slot
   * differs from its parameter position.
   */
  public WebLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TitleBar titleBar, LoadingWidget loadingWidget, GSWebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBar = titleBar;
    this.loadingWidget = loadingWidget;
    this.webView = webView;
  }
}
