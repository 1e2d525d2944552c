/*
 * Binds one comment row in a list whose first item holds the post as a MessageBean. Taps on the
 * row, the like icon, the more menu and the delete confirmation each post a CommentEvent on the
 * app EventBus instead of changing anything here. onBind hands off to bindComment, which stores
 * the bound CommentBean in the comment field. Every click handler then acts on that stored bean,
 * so it always refers to the comment bound last. Each event carries the identity given at
 * construction, and taps on the author's avatar, name or time open that author's zone page through
 * ARouter.
 */
package app.dynamic.holder;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;

import social.databinding.CommentBinding;
import app.chat.util.GameRoleHelper;
import app.chat.util.TextEmojiUtil;
import app.event.EventBus;
import app.list.ListState;
import app.list.view.ItemViewHolder;
import app.social.message.popup.GoodPopup;
import app.social.spans.ListenerLinkSpan;
import app.ui.dialog.DialogNormal;
import app.ui.dialog.StackUpDialog;
import app.util.AppState;
import app.util2.DateUtils2;
import app.util2.UrlUtils;
import social.login.LoginHelper;

import java.util.HashMap;
import java.util.Map;

import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.bean.MessageBean;
import jalrotro.component.common.bean.dynamic.CommentBean;
import jalrotro.module.social.R;
import jalrotro.module.social.dynamicmh.activity.Report2Activity;
import jalrotro.module.social.dynamicmh.event.CommentEvent;

public class CommentHolder extends ItemViewHolder<CommentBinding> {

    /**
     * Set on each bind and read by every click handler; it is null until the first bind.
     */
    public CommentBean comment;
    public final GoodPopup popupHelper;
    /**
     * Copied into every CommentEvent this holder posts so the receiver can match the event to its
     * list.
     */
    public final int identity; // 列表身份

    public CommentHolder(ListState listState, CommentBinding binding, int identity) {
        super(listState, binding);
        this.identity = identity;
        binding.getRoot().setOnClickListener(this);
        // Created once per holder and reused for each like animation.
        this.popupHelper = new GoodPopup(context);
    }

    @Override
    public void onBind(int position) {
        // Always binds with the avatar shown; passing true to bindComment skips loading the
        // avatar.
        this.bindComment(position, false);
    }

    @Override
    public void onItemClick(View view, int position) {
        super.onItemClick(view, position);

        // Code 6 marks a plain tap on the row. The comment and its adapter position travel in
        // extras under the CommentBean simple class name and the key "position".
        CommentEvent event = new CommentEvent(6);
        Map<String, Object> patMap = new HashMap<>();
        patMap.put(CommentBean.class.getSimpleName(), comment);
        patMap.put("position", position);
        event.extras = patMap;
        event.identity = identity;
        EventBus.post(event);
    }

    public void bindComment(int position, boolean hideAvatar) {
        // The item at this position must hold a CommentBean, or the cast throws.
        comment = (CommentBean) getItem(position).getData();
        // 评论人
        GameRoleBean role = comment.roleBean;
        // 头像
        if(!hideAvatar){
            binding.avatarView.loadAvatar(role);
        }

        String nickname = role.getRoleName();
        GameRoleHelper.setMedalIcon(AppState.getApplication(), role, binding.medalIcon);
        // 时间
        binding.timeText.setText(DateUtils2.formatTimeAgo(comment.createTime));

        if (TextUtils.isEmpty(nickname) == false) {
            // Names over 16 characters are cut to 16 and get an ellipsis, so a 20-character name
            // shows its first 16 characters followed by "...".
            if (nickname.length() > 16) {
                nickname = nickname.substring(0, 16) + "...";
            }
            binding.roleNameText.setVisibility(View.VISIBLE);
            binding.roleNameText.setText(nickname);
        }
        // 点击事件
        View.OnClickListener listener = v -> {
            ARouter.getInstance().build("/social/dynamicmh/Zone")
                    .withSerializable("intentTargetBean", role)
                    .withInt("intentFrom", 10)
                    .navigation();
        };
        binding.avatarView.setOnClickListener(listener);
        binding.roleNameText.setOnClickListener(listener);
        binding.timeText.setOnClickListener(listener);

        // 点赞
        if (comment.liked()) {
            binding.likeIcon.setImageResource(R.drawable.ic_zan_s);
        } else {
            binding.likeIcon.setImageResource(R.drawable.ic_zan);
        }
        // Counts above 999 show a fixed resource string, and zero or negative counts show a single
        // space. For example, 42 shows "42" and 1500 shows the more_than_999 text.
        if (comment.likeNum > 0) {
            if (comment.likeNum > 999) {
                binding.likeCountText.setText(context.getString(R.string.more_than_999));
            } else {
                binding.likeCountText.setText(String.valueOf(comment.likeNum));
            }
        } else {
            binding.likeCountText.setText(" ");
        }
        binding.likeIcon.setOnClickListener(v -> this.onLikeClick(v));

        // 更多
        binding.moreButton.setOnClickListener(v -> showMoreMenu(v));

        // 被回复人角色
        GameRoleBean supportRole = comment.commentedRoleBean;

        // 楼主角色
        MessageBean message = (MessageBean) this.getItem(0).getData();
        GameRoleBean floorRole = message != null ? message.roleBean : null;

        // 评论内容
        String content = comment.content;
        // 富文本spanable
        SpannableString spansContent = new SpannableString(content);
        // The reply prefix is added only when the replied-to role has a uid and a name and differs
        // from the post author; a reply to the post author shows the bare content.
        if (supportRole != null
                && supportRole.tpuid != null
                && supportRole.getRoleName() != null
                && floorRole != null
                && floorRole.tpuid.equals(supportRole.tpuid) == false) {
            String tips = "回复 " + supportRole.getRoleName() + " :" + content;
            // For name "Ann" and content "hi" the text is "回复 Ann :hi", so start is 3 and end is 6
            // and only the name becomes a link.
            int start = tips.indexOf(supportRole.getRoleName());
            int end = start + supportRole.getRoleName().length();

            spansContent = new SpannableString(tips);
            // 设置NameSpan
            ListenerLinkSpan spans = new ListenerLinkSpan(
                    context,
                    v -> {
                        ARouter.getInstance().build("/social/dynamicmh/Zone")
                                .withSerializable("intentTargetBean", supportRole)
                                .withInt("intentFrom", 10)
                                .navigation();
                    });
            spansContent.setSpan(spans, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod lets the span's click fire, and it is only set when a span was
            // added.
            binding.contentText.setMovementMethod(LinkMovementMethod.getInstance());
        }
        TextEmojiUtil.setEmojiText(binding.contentText, spansContent);

        // The attachment is shown only when the image field is a valid URL; otherwise it is set to
        // GONE, so a reused row does not keep an earlier image.
        if (UrlUtils.isValidUrl(comment.image)) {
            binding.attachmentView.setVisibility(View.VISIBLE);
            binding.attachmentView.setComment(comment);
        } else {
            binding.attachmentView.setVisibility(View.GONE);
        }

    }

    /**
     * Returns at once when LoginHelper.needLogin reports that a login is needed. Otherwise it only
     * posts an event and does not change the bean's liked state or count here.
     */
    private void onLikeClick(View v) {
        if (LoginHelper.needLogin(context, 2)) {
            return;
        }
        // 在取消赞的的状态下点赞
        if (comment.liked() == false) {
            popupHelper.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_zan_s));
            popupHelper.showAt(binding.likeIcon);
        }

        // Code 2 for a comment that is currently liked, 1 otherwise.
        CommentEvent event = new CommentEvent(
                comment.liked() ? 2 : 1);

        Map<String, Object> patMap = new HashMap<>();
        patMap.put(CommentBean.class.getSimpleName(), comment);
        event.extras = patMap;
        event.identity = identity;
        EventBus.post(event);
    }

    /**
     * Offers delete when the current role wrote the comment or wrote the post, and report in every
     * other case; the two options never appear together.
     */
    private void showMoreMenu(View v) {
        // 我
        GameRoleBean mineRole = GameRoleHelper.getCurrentRoleOrEmpty();
        // 楼主角色
        MessageBean message = (MessageBean) this.getItem(0).getData();
        GameRoleBean floorRole = message != null ? message.roleBean : null;
        // 评论人角色
        GameRoleBean role = comment.roleBean;
        boolean isMine = false;
        // 评论人是我，可以删除操作
        if (mineRole != null && mineRole.tpuid.equals(role.tpuid)) {
            isMine = true;
        } else if (mineRole != null && floorRole != null && floorRole.tpuid.equals(mineRole.tpuid)) {
            // 楼主是我，可以删除操作
            isMine = true;
        } else {
            isMine = false;
        }
        if (isMine) {
            new StackUpDialog.Builder(context)
                    .addItemWithEmphasis(context.getString(R.string.delete),
                            x -> this.showDeleteDialog(x), true)
                    .resetCancel()
                    .buildAndShow(true);
        } else {
            new StackUpDialog.Builder(context)
                    .addItem(context.getString(R.string.report),
                            x -> this.onReportClick(x))
                    .resetCancel()
                    .buildAndShow(true);
        }
    }

    private void onReportClick(View v) {
        if (LoginHelper.needLogin(context, 3)) {
            return;
        }
        Report2Activity.start(context, comment);
    }

    /**
     * Delete needs a second confirmation, and only the emphasized right button reaches
     * onDeleteConfirm.
     */
    private void showDeleteDialog(View v) {
        new DialogNormal.Builder(context)
                .setMessage("确定删除这条评论?")
                .setLeftButton(context.getString(R.string.cancel))
                .setRightButtonActionEmphasized(context.getString(R.string.delete),
                        x -> this.onDeleteConfirm(x),
                        true)
                .build(true);
    }

    private void onDeleteConfirm(View v) {
        Map<String, Object> patMap = new HashMap<>();
        patMap.put(CommentBean.class.getSimpleName(), comment);
        // Here the identity goes through the constructor, together with the value 0 and the
        // comment map, rather than being set as a field afterwards.
        EventBus.post(new CommentEvent(this.identity, 0, patMap));
    }

}
