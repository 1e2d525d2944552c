/*
 * Holds typed references to the views of a settings layout: a title bar, a tips text and six menu
 * widgets, four of one widget type and two of another. NotifySettingsLayoutBindingImpl locates the
 * views and passes them in, and every field is final and set once.
 */
package app.mine.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jalrotro.component.common.widget.TitleBar;
import jalrotro.module.mine.widget.SettingMenuWidget;
import jalrotro.module.mine.widget.SettingNotifyMenuWidget;

public abstract class NotifySettingsLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tipsText;

  @NonNull
  public final SettingNotifyMenuWidget chatMsgMenu;

  @NonNull
  public final SettingNotifyMenuWidget dynamicMsgMenu;

  @NonNull
  public final SettingNotifyMenuWidget noDisturbMenu;

  @NonNull
  public final SettingMenuWidget selectTimeMenu;

  @NonNull
  public final SettingNotifyMenuWidget systemMsgMenu;

  @NonNull
  public final SettingMenuWidget systemNotifyMenu;

  /**
   * The subclass passes views in this parameter order, which differs from the slot order in its id
   * table, so both must change together. The root layout is not a parameter here and is kept only
   * by the subclass.
   */
  public NotifySettingsLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TitleBar titleBar, TextView tipsText, SettingNotifyMenuWidget chatMsgMenu,
      SettingNotifyMenuWidget dynamicMsgMenu, SettingNotifyMenuWidget noDisturbMenu,
      SettingMenuWidget selectTimeMenu, SettingNotifyMenuWidget systemMsgMenu,
      SettingMenuWidget systemNotifyMenu) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBar = titleBar;
    this.tipsText = tipsText;
    this.chatMsgMenu = chatMsgMenu;
    this.dynamicMsgMenu = dynamicMsgMenu;
    this.noDisturbMenu = noDisturbMenu;
    this.selectTimeMenu = selectTimeMenu;
    this.systemMsgMenu = systemMsgMenu;
    this.systemNotifyMenu = systemNotifyMenu;
  }
}
