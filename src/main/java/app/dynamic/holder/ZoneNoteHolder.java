/*
 * Binds a note on a zone, showing the author's avatar, name and time, and offers report and delete
 * actions. The constructor's displayMode picks a layout. Mode 2 folds the text to four lines and
 * makes a row tap open the note detail. Mode 3 shows the full text and disables the root. The
 * stored mode is then remapped to 1 or 2, which onBind uses to show or hide the more button.
 * Delete posts a NoteEvent after confirmation. Tapping the avatar, name or time opens the author's
 * zone.
 */
package app.dynamic.holder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;

import app.chat.util.GameRoleHelper;
import app.chat.util.TextEmojiUtil;
import app.dynamic.util.DynamicHelper;
import app.list.ListItem;
import app.list.ListState;
import app.list.view.ItemViewHolder;
import app.ui.dialog.DialogNormal;
import app.ui.dialog.StackUpDialog;
import app.event.EventBus;
import app.util2.DateUtils2;
import social.databinding.CommentItemBinding;

import java.util.HashMap;
import java.util.Map;

import jalrotro.component.common.bean.dynamic.ZoneNoteBean;
import jalrotro.module.social.R;
import jalrotro.module.social.dynamicmh.activity.Report2Activity;
import jalrotro.module.social.dynamicmh.activity.ZoneNoteDetailActivity;
import jalrotro.module.social.dynamicmh.event.NoteEvent;

/**
 * 动态评论
 *
 */

public class ZoneNoteHolder extends ItemViewHolder<CommentItemBinding> {

    /**
     * Replaced on every bind; the menu actions and the click handlers read it, so they act on the
     * note bound last.
     */
    public ZoneNoteBean noteBean;
    /**
     * Copied into each NoteEvent posted on delete; stays 0 when the three-argument constructor is
     * used.
     */
    public int identity;
    /**
     * After construction this holds 1 for folded with the more button shown, or 2 for full with it
     * hidden; any other argument is kept unchanged, and onBind then leaves the button's visibility
     * alone.
     */
    public int displayMode;
    /**
     * 与当前角色的 tpuid 相同时允许删除
     */
    public String sourceTag;

    /**
     * Delegates first, so the display setup runs before sourceTag and identity are stored; a null
     * sourceTag never equals a tpuid.
     */
    public ZoneNoteHolder(ListState listState, CommentItemBinding binding, @Nullable String sourceTag, int identity, int displayMode) {
        this(listState, binding, displayMode);
        this.sourceTag = sourceTag;
        this.identity = identity;
    }

    public ZoneNoteHolder(ListState listState, CommentItemBinding binding, int displayMode) {
        super(listState, binding);
        this.displayMode = displayMode;
        // 2: 折叠显示并可点击进入详情, 3: 完整显示
        switch (displayMode) {
            case 2:
                // For example, an argument of 2 is stored as 1 and gives four lines with an end
                // ellipsis and a root tap that opens the detail.
                this.displayMode = 1;
                binding.getRoot().setOnClickListener(this);
                binding.contentText.setMaxLines(4);
                binding.contentText.setEllipsize(TextUtils.TruncateAt.END);
                break;
            case 3:
                this.displayMode = 2;
                // No root click listener is set in this mode, so the row itself does not open the
                // detail.
                binding.getRoot().setEnabled(false);
                binding.contentText.setMaxLines(Integer.MAX_VALUE);
                break;
        }


    }

    @CallSuper
    @Override
    public void onBind(int position) {
        ListItem item = getItem(position);
        noteBean = (ZoneNoteBean) item.getData();
        binding.avatarView.loadAvatar(noteBean.roleBean);
        binding.nameText.setText(noteBean.roleBean.getRoleName());
        binding.timeText.setText(DateUtils2.formatTimeAgo(noteBean.createTime));

        // One listener instance is shared by the avatar, name and time views.
        View.OnClickListener openZone = this::openZone;
        binding.avatarView.setOnClickListener(openZone);
        binding.nameText.setOnClickListener(openZone);
        binding.timeText.setOnClickListener(openZone);

        binding.contentText.setText(noteBean.content);
        TextEmojiUtil.setEmojiText(binding.contentText, noteBean.content);
        if (displayMode == 1) {
            binding.moreButton.setVisibility(View.VISIBLE);
        } else if (displayMode == 2) {
            binding.moreButton.setVisibility(View.GONE);
        }
        // Re-set on each bind; the menu reads noteBean and sourceTag when it is opened, not when
        // it is bound.
        binding.moreButton.setOnClickListener(this::showMoreMenu);
    }

    private void showMoreMenu(View v) {
        StackUpDialog.Builder builder = new StackUpDialog.Builder(context);

        boolean isDeleteSelf = false;
        // Either test is enough: the current role has a non-empty tpuid equal to sourceTag, or
        // isSameRole accepts the note's author.
        if ((GameRoleHelper.getGameRole() != null && !TextUtils.isEmpty(GameRoleHelper.getGameRole().tpuid) && GameRoleHelper.getGameRole().tpuid.equals(sourceTag)) || GameRoleHelper.isSameRole(
                noteBean.roleBean)) {
            isDeleteSelf = true;
        }
        // Report is always offered; delete is added after it only when isDeleteSelf is true.
        builder.addItem(context.getString(R.string.report), this::report);
        if (isDeleteSelf) {
            // delete
            builder.addItemWithEmphasis(context.getString(R.string.delete), this::confirmDelete, true);
        }

        // show dialog
        builder.resetCancel().buildAndShow(true);
    }

    /**
     * @see Report2Activity for jump report.
     */
    private void report(View v) {
        // When isRestricted returns true for code 3, the report screen is not opened.
        if (DynamicHelper.isRestricted(context, 3)) {
            return;
        }
        Report2Activity.start(context, noteBean);
    }

    private void sendNoteEvent(View v) {
        // NoteEvent(0) carries the note in extras, keyed by ZoneNoteBean's simple class name, plus
        // the identity; nothing is deleted here, the event is only posted.
        NoteEvent event = new NoteEvent(0);
        event.identity = identity;
        Map<String, Object> map = new HashMap<>();
        map.put(ZoneNoteBean.class.getSimpleName(), noteBean);
        event.extras = map;
        EventBus.post(event);
    }

    private void confirmDelete(View v) {
        // The note event is posted only from the emphasized right button; the cancel button has no
        // action attached.
        new DialogNormal.Builder(context)
                .setMessage(context.getString(R.string.dynamic_zone_note_delete_tip))
                .setLeftButton(context.getString(R.string.cancel))
                .setRightButtonActionEmphasized(context.getString(R.string.delete), this::sendNoteEvent, true)
                .build(true);
    }

    private void openZone(View view) {
        // The author's role bean and intentFrom 7 are passed to the zone route.
        ARouter.getInstance().build("/social/dynamicmh/Zone")
                .withSerializable("intentTargetBean", noteBean.roleBean)
                .withInt("intentFrom", 7)
                .navigation();
    }

    @Override
    public void onPostClick(View view, int position) {
        super.onPostClick(view, position);

        // Reached only when the root has a click listener, which is only when the constructor
        // received display mode 2.
        Intent intent = new Intent(context, ZoneNoteDetailActivity.class);
        intent.putExtra("intentNoteId", noteBean.noteId);
        context.startActivity(intent);
    }


}
