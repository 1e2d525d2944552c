/*
 * Abstract binding that keeps final, non-null references to nine views of one layout: four
 * ChatSettingItem widgets, two LinearLayouts, a RelativeLayout, a TitleBar and a TextView. A
 * subclass finds the views and passes them to the constructor. The constructor hands its first
 * three arguments to ViewDataBinding and stores the rest. Nothing in this class reads or changes
 * the views.
 */
package social.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ChatSettingsBinding2 extends ViewDataBinding {
    @NonNull
    public final jalrotro.module.social.chat.widget.ChatSettingItem conversationStickTop;
    @NonNull
    public final jalrotro.module.social.chat.widget.ChatSettingItem exit;
    @NonNull
    public final jalrotro.module.social.chat.widget.ChatSettingItem groupAnnouncement;
    @NonNull
    public final jalrotro.module.social.chat.widget.ChatSettingItem groupName;
    @NonNull
    public final android.widget.LinearLayout llGroupMembers;
    @NonNull
    public final android.widget.LinearLayout llGroupMembersContent;
    @NonNull
    public final android.widget.RelativeLayout rlGroupMembers;
    @NonNull
    public final jalrotro.component.common.widget.TitleBar titleBar;
    @NonNull
    public final android.widget.TextView tvGroupMembersTitle;

    /**
     * Arguments after _localFieldCount come in the same alphabetical order as the fields. A
     * subclass must pass each view in its matching slot. Same-typed neighbours, such as the four
     * ChatSettingItem arguments, would compile even if swapped.
     */
    public ChatSettingsBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , jalrotro.module.social.chat.widget.ChatSettingItem conversationStickTop
        , jalrotro.module.social.chat.widget.ChatSettingItem exit
        , jalrotro.module.social.chat.widget.ChatSettingItem groupAnnouncement
        , jalrotro.module.social.chat.widget.ChatSettingItem groupName
        , android.widget.LinearLayout llGroupMembers
        , android.widget.LinearLayout llGroupMembersContent
        , android.widget.RelativeLayout rlGroupMembers
        , jalrotro.component.common.widget.TitleBar titleBar
        , android.widget.TextView tvGroupMembersTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.conversationStickTop = conversationStickTop;
        this.exit = exit;
        this.groupAnnouncement = groupAnnouncement;
        this.groupName = groupName;
        this.llGroupMembers = llGroupMembers;
        this.llGroupMembersContent = llGroupMembersContent;
        this.rlGroupMembers = rlGroupMembers;
        this.titleBar = titleBar;
        this.tvGroupMembersTitle = tvGroupMembersTitle;
    }

}
