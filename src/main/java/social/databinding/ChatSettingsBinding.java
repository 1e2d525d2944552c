/*
 * Keeps references to eleven views of a group settings page so page code can reach them without
 * lookups. They are six ChatSettingItem rows, the member header and list containers, the title bar
 * and the member title text. Each reference is set once in the constructor and never reassigned.
 * Nothing here reads or writes data; the constructor's caller supplies views already found in the
 * layout.
 */
package social.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jalrotro.component.common.widget.TitleBar;
import jalrotro.module.social.chat.widget.ChatSettingItem;

/**
 * Binding for the group chat settings (activity_chat_group_setting): members, name, notice, pin, mute, clear history, report.
 */
public abstract class ChatSettingsBinding extends ViewDataBinding {

    @NonNull
    public final ChatSettingItem clearMsgHistory;
    @NonNull
    public final ChatSettingItem conversationStickTop;
    @NonNull
    public final ChatSettingItem groupAnnouncement;
    @NonNull
    public final ChatSettingItem groupName;
    @NonNull
    public final ChatSettingItem groupNoDisturb;
    /**
     * llGroupMembers and llGroupMembersContent share a type, so swapping them in the constructor
     * call compiles and runs but points each field at the other view.
     */
    @NonNull
    public final LinearLayout llGroupMembers;
    @NonNull
    public final LinearLayout llGroupMembersContent;
    @NonNull
    public final ChatSettingItem report;
    @NonNull
    public final RelativeLayout rlGroupMembers;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final TextView tvGroupMembersTitle;

    /**
     * Parameters follow the field order above. The six ChatSettingItem arguments share a type, so
     * the caller's order alone decides which settings row each field names.
     */
    public ChatSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ChatSettingItem clearMsgHistory,
        ChatSettingItem conversationStickTop,
        ChatSettingItem groupAnnouncement,
        ChatSettingItem groupName,
        ChatSettingItem groupNoDisturb,
        LinearLayout llGroupMembers,
        LinearLayout llGroupMembersContent,
        ChatSettingItem report,
        RelativeLayout rlGroupMembers,
        TitleBar titleBar,
        TextView tvGroupMembersTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clearMsgHistory = clearMsgHistory;
        this.conversationStickTop = conversationStickTop;
        this.groupAnnouncement = groupAnnouncement;
        this.groupName = groupName;
        this.groupNoDisturb = groupNoDisturb;
        this.llGroupMembers = llGroupMembers;
        this.llGroupMembersContent = llGroupMembersContent;
        this.report = report;
        this.rlGroupMembers = rlGroupMembers;
        this.titleBar = titleBar;
        this.tvGroupMembersTitle = tvGroupMembersTitle;
    }
}
