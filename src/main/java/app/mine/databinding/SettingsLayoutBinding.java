/*
 * Holds typed references to a title bar and three setting menus, two of one widget type and one of
 * another, each final and set once.
 */
package app.mine.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jalrotro.component.common.widget.TitleBar;
import jalrotro.module.mine.widget.SettingMenuWidget;
import jalrotro.module.mine.widget.SettingNotifyMenuWidget;

public abstract class SettingsLayoutBinding extends ViewDataBinding {
  @NonNull
  public final SettingNotifyMenuWidget firstSettingMenu;

  @NonNull
  public final SettingNotifyMenuWidget secondSettingMenu;

  @NonNull
  public final SettingMenuWidget thirdSettingMenu;

  @NonNull
  public final TitleBar titleBar;

  /**
   * SettingsLayoutBindingImpl passes the menus from slots 2, 3 and 4 and the title bar from slot
   * 1, in this parameter order, so both must change together.
   */
  public SettingsLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SettingNotifyMenuWidget firstSettingMenu, SettingNotifyMenuWidget secondSettingMenu,
      SettingMenuWidget thirdSettingMenu, TitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstSettingMenu = firstSettingMenu;
    this.secondSettingMenu = secondSettingMenu;
    this.thirdSettingMenu = thirdSettingMenu;
    this.titleBar = titleBar;
  }
}
