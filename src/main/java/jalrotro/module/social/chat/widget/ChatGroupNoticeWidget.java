/*
 * Shows a group notice bar: tapping it opens the full notice, and closing it hides the bar for a
 * day. showNotice looks up a dismissal timestamp in KvStore, under a key built from the current
 * role, the caller's key and a version. Dismissing writes the current time under that key and
 * hides the bar.
 */
package jalrotro.module.social.chat.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import app.chat.util.GameRoleHelper;
import app.storage.KvStore;
import social.databinding.NoticeBarBinding;

import jalrotro.module.social.R;
import jalrotro.module.social.contact.activity.GroupNoticeActivity;

public class ChatGroupNoticeWidget extends RelativeLayout {

    public final NoticeBarBinding binding;

    public ChatGroupNoticeWidget(@NonNull Context context) {
        this(context, null);
    }

    public ChatGroupNoticeWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatGroupNoticeWidget(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
            R.layout.chat_group_notice_layout, this, true);
    }

    /**
     * 点击群公告会跳转到群公告页面
     */
    private void openGroupNotice(String notice, View view) {
        Intent intent = new Intent(getContext(), GroupNoticeActivity.class);
        intent.putExtra("notice", notice);
        getContext().startActivity(intent);
    }

    /**
     * 关闭群公告，且记录时间
     */
    private void onDismissClick(String key, String version, View view) {
        markDismissed(key, version);
        setVisibility(GONE);
    }

    public final String buildDismissKey(String key, String version) {
        String roleId = GameRoleHelper.getCurrentRoleOrEmpty().getServerRoleId();
        // For example, role id r1, key g7 and version 3 give r1_g7_3. Each role and each notice
        // version is therefore tracked separately, and a new version shows even if an older one
        // was dismissed.
        return roleId + "_" + key + "_" + version;
    }

    public void showNotice(String key, String version, String noticeText) {
        // Empty text or a recent dismissal returns without touching visibility, so the bar keeps
        // whatever visibility it already had.
        if (TextUtils.isEmpty(noticeText) || !shouldShowNotice(key, version)) {
            return;
        }
        setVisibility(VISIBLE);
        // Tapping anywhere on the bar opens the full notice, while the close button only records
        // the dismissal and hides the bar.
        setOnClickListener((view) -> openGroupNotice(noticeText, view));
        binding.noticeText.setText(noticeText);
        binding.noticeClose.setOnClickListener((view) -> onDismissClick(key, version, view));
    }


    public final void markDismissed(String key, String version) {
        KvStore.put(buildDismissKey(key, version), System.currentTimeMillis());
    }

    public final boolean shouldShowNotice(String key, String version) {
        final long oldTime = KvStore.getLong(buildDismissKey(key, version), 0);
        // 0 is the default for a key that was never written, which means the notice was never
        // dismissed.
        if (oldTime == 0) {
            return true;
        }
        final long currentTime = System.currentTimeMillis();
        // 一天内不显示
        return currentTime - oldTime > 24 * 60 * 60 * 1000;
    }
}
