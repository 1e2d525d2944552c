/*
 * Holds every view of the settings screen as a final field, set once by the constructor from the
 * subclass's mapBindings slots. Fields and parameters both run in alphabetical order, and
 * SettingBinding must pass its casts in that same order. Twelve fields share the SettingMenuWidget
 * type, so two of those slots swapped would compile and run but put a row in the wrong field.
 */
package app.mine.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jalrotro.component.common.widget.TitleBar;
import jalrotro.module.mine.widget.SettingMenuWidget;

public abstract class SettingBindingBase extends ViewDataBinding {
    @NonNull
    public final RelativeLayout btnSettingLogout;
    /**
     * Unlike the other fields, this one is the layout root, taken from slot 0 in SettingBinding.
     * The subclass clears the root's tag through this field instead of keeping a separate root
     * reference.
     */
    @NonNull
    public final LinearLayout chatRecordSettings;
    /**
     * Filled from slot 10. Together with qingdan2 and qingdan3 it covers slots 10 to 12, between
     * settingFeedback at 9 and settingAbout at 13.
     */
    @NonNull
    public final SettingMenuWidget qingdan1;
    @NonNull
    public final SettingMenuWidget qingdan2;
    @NonNull
    public final SettingMenuWidget qingdan3;
    @NonNull
    public final SettingMenuWidget settingAbout;
    @NonNull
    public final SettingMenuWidget settingAutoPlayVideo;
    @NonNull
    public final SettingMenuWidget settingBlockedList;
    @NonNull
    public final SettingMenuWidget settingClearCache;
    @NonNull
    public final SettingMenuWidget settingFeedback;
    @NonNull
    public final SettingMenuWidget settingNoStrangerMsg;
    @NonNull
    public final SettingMenuWidget settingSelectRole;
    @NonNull
    public final SettingMenuWidget settingSendRemind;
    @NonNull
    public final SettingMenuWidget settingVersionCheck;
    /**
     * Filled from slot 1, the first id after the root.
     */
    @NonNull
    public final TitleBar titleBar;
    /**
     * The only plain TextView here, taken from the last slot, 15.
     */
    @NonNull
    public final TextView tvLog;

    /**
     * Each argument is stored unchanged in the field of the same name. The three plain layout and
     * TitleBar types are the only ones a wrong slot cannot reach silently.
     */
    public SettingBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
        RelativeLayout btnSettingLogout, LinearLayout chatRecordSettings, SettingMenuWidget qingdan1,
        SettingMenuWidget qingdan2, SettingMenuWidget qingdan3, SettingMenuWidget settingAbout,
        SettingMenuWidget settingAutoPlayVideo, SettingMenuWidget settingBlockedList,
        SettingMenuWidget settingClearCache, SettingMenuWidget settingFeedback,
        SettingMenuWidget settingNoStrangerMsg, SettingMenuWidget settingSelectRole,
        SettingMenuWidget settingSendRemind, SettingMenuWidget settingVersionCheck,
        TitleBar titleBar, TextView tvLog) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnSettingLogout = btnSettingLogout;
        this.chatRecordSettings = chatRecordSettings;
        this.qingdan1 = qingdan1;
        this.qingdan2 = qingdan2;
        this.qingdan3 = qingdan3;
        this.settingAbout = settingAbout;
        this.settingAutoPlayVideo = settingAutoPlayVideo;
        this.settingBlockedList = settingBlockedList;
        this.settingClearCache = settingClearCache;
        this.settingFeedback = settingFeedback;
        this.settingNoStrangerMsg = settingNoStrangerMsg;
        this.settingSelectRole = settingSelectRole;
        this.settingSendRemind = settingSendRemind;
        this.settingVersionCheck = settingVersionCheck;
        this.titleBar = titleBar;
        this.tvLog = tvLog;
    }

}
