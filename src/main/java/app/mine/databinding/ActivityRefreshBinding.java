/*
 * Abstract binding that holds final references to the title bar and the refresh list widget. The
 * subclass resolves those views and passes them to this constructor, which stores them after the
 * ViewDataBinding super call.
 */
package app.mine.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * The drafts screen: title bar and the refreshable list.
 */
public abstract class ActivityRefreshBinding extends ViewDataBinding {
  @NonNull
  public final jalrotro.component.common.widget.TitleBar titleBar;

  @NonNull
  public final jalrotro.component.common.widget.MHRefreshListWidget refreshListWidget;

  public ActivityRefreshBinding(Object _bindingComponent, View _root, int _localFieldCount,
      jalrotro.component.common.widget.TitleBar titleBar, jalrotro.component.common.widget.MHRefreshListWidget refreshListWidget) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBar = titleBar;
    this.refreshListWidget = refreshListWidget;
  }
}
