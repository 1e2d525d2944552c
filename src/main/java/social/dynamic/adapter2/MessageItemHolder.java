/*
 * Binds one feed row to a MessageBean. Each onBind stores the row's message and then fills the
 * cover image, the role header, the text content, the like count and the selection overlay. Taps
 * on the row take one of two paths, depending on the WardrobeAdapter's selection mode. In
 * selection mode, a tap toggles the message in LoginHelper's shared selection list and posts
 * wardrobe events. Otherwise, a tap opens the detail route after a 500 ms debounce. Likes are not
 * sent from here: postLikeEvent posts a MessageEvent tagged with the holder's identity, and
 * updatePartial rebinds only the like or selection views.
 */
package social.dynamic.adapter2;

import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.load.model.GlideUrl;
import com.google.gson.reflect.TypeToken;

import app.list.ListState;
import app.list.view.ItemViewHolder;
import app.ui.toast.ToastUtil;
import app.chat.util.LinkClickMethod;
import app.chat.util.MessageUtil;
import app.chat.util.TextEmojiUtil;
import app.event.EventBus;
import app.util2.NumberUtil;
import app.util2.GsonUtil2;
import social.login.LoginHelper;
import jalrotro.ui.events.ThrottledClickListener;
import app.social.message.popup.GoodPopup;
import social.databinding.PostItemBindingBase;
import social.wardrobe.adapter.WardrobeAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jalrotro.component.common.bean.MessageBean;
import jalrotro.component.common.bean.PatternBean;
import jalrotro.component.common.event.MessageEvent;
import jalrotro.module.social.R;
import jalrotro.module.social.chat.event.ChatDynAvtEvent;
import jalrotro.module.social.dynamicmh.event.WardrobeEvent;

public class MessageItemHolder extends ItemViewHolder<PostItemBindingBase> {


    /* 这个时间阈值是用来检测快速点击，快速点击时忽略消息 */
    private static final int CLICK_INTERVAL_MIN_TIME_THRESHOLD = 500;

    /* 快速点击时间判断 */
    public long lastClickTime = 0;

    /**
     * Copied onto every MessageEvent that postLikeEvent posts.
     */
    public final int identity;

    /**
     * Value 2 limits content to 6 lines and attaches no click listeners to the content, like or
     * role views. Any other value allows 20 lines and attaches them.
     */
    public final int viewType;


    /**
     * Created once per holder and reused. onLikeClick shows it over the like icon only when a like
     * is being turned on.
     */
    public final GoodPopup likeAnimator;

    /**
     * Replaced on each onBind and null before the first bind, which onItemClick checks first. The
     * throttled listeners read it through getMessage at click time, so a recycled row acts on its
     * current message.
     */
    public MessageBean message;




    /**
     * The select area and the whole row share one listener, so a tap anywhere either toggles
     * selection or opens detail, depending on the adapter's mode.
     */
    public MessageItemHolder(ListState adapter, PostItemBindingBase binding, int identity, int viewType) {
        super(adapter, binding);
        this.identity = identity;
        this.viewType = viewType;

        likeAnimator = new GoodPopup(context);

        View.OnClickListener listener = view -> onItemClick(adapter, binding, view);

        binding.selectArea.setOnClickListener(listener);
        binding.getRoot().setOnClickListener(listener);
    }

    /**
     * Lets the anonymous listeners read whichever message is bound when they fire, instead of the
     * one bound when they were created.
     */
    public static MessageBean getMessage(MessageItemHolder holder) {
        return holder.message;
    }

    private void onItemClick(ListState adapter, PostItemBindingBase binding, View view) {
        if (message == null) {
            return;
        }
        // Assumes the owning adapter is a WardrobeAdapter; any other adapter type makes this cast
        // throw ClassCastException.
        if (((WardrobeAdapter) adapter.getAdapter()).isSelectionMode()) {  /* 选择形象模式下 */
            // Becomes the WardrobeEvent flag: true only when an item was newly added, false when
            // it was removed or rejected because the cap was reached.
            boolean result = true;
            if (message.selected) {
                binding.selectCheck.setSelected(false);
                message.selected = false;
                LoginHelper.removeSelection(message);
                LoginHelper.removeSelectionRecord(message);
                binding.selectedMask.setVisibility(View.GONE);
                result = false;
            } else {
                // When canSelectMore is false, the item stays unselected and the toast shows the
                // cap from getMaxSelectCount.
                if (LoginHelper.canSelectMore()) {
                    binding.selectCheck.setSelected(true);
                    message.selected = true;
                    LoginHelper.addSelection(message);
                    LoginHelper.addSelectionRecord(message);
                    binding.selectedMask.setVisibility(View.VISIBLE);
                } else {
                    ToastUtil.show(context, context.getString(R.string.max_select_wardrobe, LoginHelper.getMaxSelectCount()));
                    result = false;
                }
            }
            // Both events are posted on every selection-mode tap, including a rejected one, which
            // arrives with result false.
            EventBus.post(new WardrobeEvent(0, message, result));
            ChatDynAvtEvent event = new ChatDynAvtEvent(2);
            EventBus.post(event);
        } else {
            // Example: taps at 1000 ms and 1300 ms differ by 300 < 500, so the second is ignored.
            // Only accepted taps update lastClickTime, so a third tap at 1600 ms passes, since 600
            // ≥ 500.
            long now = System.currentTimeMillis();
            if ((now - lastClickTime) < CLICK_INTERVAL_MIN_TIME_THRESHOLD) return;
            lastClickTime = now;
            if (message != null && (!TextUtils.isEmpty(message.msgId))) {

                // Uses the same route and from-code 8 as the content listener in bindContent.
                ARouter.getInstance().build("/social/dynamicmh/DynamicDetail")
                        .withString("intentMessageId", message.msgId)
                        .withInt("intentFrom", 8)
                        .navigation();
            }
        }
    }


    /**
     * Shows the popup only when turning a like on. In both cases postLikeEvent gets the inverse of
     * the current liked state, so each tap toggles.
     */
    private void onLikeClick(MessageBean item, View view) {
        if (!item.liked()) {
            likeAnimator.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_zan_s));
            likeAnimator.showAt(binding.likeIcon);
        }
        postLikeEvent(!item.liked(), item);
    }

    @Override
    public void onBind(int position) {
        // Must run first, because bindImage, bindRole and bindContent read this field rather than
        // taking a parameter.
        message = (MessageBean) getItem(position).getData();
        bindImage();
        bindRole();
        bindContent();
        bindLikeCount(message);
        bindSelection(message);
    }


    public final void postLikeEvent(boolean liked, MessageBean message) {
        // Posts nothing when needLogin reports that a login is required.
        if (LoginHelper.needLogin(context, 2)) return;
        // Type 1 means like and 2 means unlike. The message goes into extras under MessageBean's
        // simple class name, the same key the presenter's handleLikeResult uses.
        MessageEvent event = new MessageEvent(
                liked ? 1 :
                        2);
        Map<String, Object> extras = new HashMap<>();
        extras.put(MessageBean.class.getSimpleName(), message);
        event.extras = extras;
        event.identity = identity;
        EventBus.post(event);
    }


    public final void bindContent() {
        if (!TextUtils.isEmpty(message.content)) {
            // Built on every bind but attached only when viewType is not 2.
            ThrottledClickListener listener = new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View view) {
                    if (!TextUtils.isEmpty(getMessage(MessageItemHolder.this).msgId)) {
                        ARouter.getInstance().build("/social/dynamicmh/DynamicDetail")
                                .withString("intentMessageId", getMessage(MessageItemHolder.this).msgId)
                                .withInt("intentFrom", 8)
                                .navigation();
                    }
                }
            };

            int maxLine = 20;
            if (viewType == 2) {
                maxLine = 6;
            } else {
                binding.contentText.setOnClickListener(listener);
            }

            // The first value is the post text and the second the forward list. With no forwards
            // the raw content is rendered, with exactly one only the post text, and with more than
            // one a combined forward spannable.
            Pair pair = MessageUtil.parseForwardMessages(message.content);
            PatternBean pb = MessageUtil.findTopicBean(message.content);
            String postContent = (String) pair.first;
            List forwardMessages = (List) pair.second;
            // Clearing first stops a recycled row from keeping old text when the new spannable is
            // blank and nothing gets set.
            binding.contentText.setText("");
            binding.contentText.setVisibility(View.VISIBLE);
            if (forwardMessages == null || forwardMessages.isEmpty()) {
                SpannableString spannableString = MessageUtil.toSpannable(context, message.content, maxLine);
                if (!MessageUtil.isBlank(spannableString)) {
                    TextEmojiUtil.setEmojiTextWithPattern(binding.contentText, spannableString, pb);
                    binding.contentText.setMovementMethod(LinkClickMethod.getInstance());
                }
            } else {
                if (forwardMessages.size() > 1) {
                    SpannableString forwardContent = MessageUtil.buildForwardSpannable(context, postContent, forwardMessages, maxLine);
                    if (!MessageUtil.isBlank(forwardContent)) {
                        TextEmojiUtil.setEmojiTextWithPattern(binding.contentText, forwardContent, pb);
                        binding.contentText.setMovementMethod(LinkClickMethod.getInstance());
                    }
                } else {
                    SpannableString spannableString = MessageUtil.toSpannable(context, postContent, maxLine);
                    if (!MessageUtil.isBlank(spannableString)) {
                        TextEmojiUtil.setEmojiTextWithPattern(binding.contentText, spannableString, pb);
                        binding.contentText.setMovementMethod(LinkClickMethod.getInstance());
                    }
                }
            }
        } else {
            // INVISIBLE rather than GONE keeps the content area's space in the layout.
            binding.contentText.setVisibility(View.INVISIBLE);
        }
    }


    public final void bindImage() {
        // A wardrobe bean takes priority over the image field.
        if (message.wardrobeBean != null) {
            binding.coverView.bindWardrobe(message.wardrobeBean);
        } else {
            String imageUrl = "";
            if (!TextUtils.isEmpty(message.image)) {
                // Example: an image value that parses to a list of two URLs yields the first one.
                // A value that parses to null or an empty list is used as the URL itself.
                List<String> list = GsonUtil2.fromJsonType(message.image, new TypeToken<List<String>>() {
                });
                if (list == null || list.size() == 0) {
                    imageUrl = message.image;
                } else {
                    imageUrl = list.get(0);
                }
            }
            GlideUrl glideUrl;
            // An empty URL sends null to showHeroImage instead of building a GlideUrl.
            if (!TextUtils.isEmpty(imageUrl)) {
                glideUrl = new GlideUrl(imageUrl);
            } else {
                glideUrl = null;
            }
            binding.coverView.showHeroImage(glideUrl);
        }
    }

    public final void bindLikeCount(MessageBean item) {
        // A negative likeNum shows the 点赞 label instead of a number. Zero and above go through
        // NumberUtil.formatCount.
        if (item.likeNum >= 0) {
            String likeCount = NumberUtil.formatCount(item.likeNum);
            binding.likeCountText.setText(likeCount);
        } else {
            binding.likeCountText.setText("点赞");
        }
        if (item.liked()) {
            binding.likeIcon.setImageResource(R.drawable.ic_zan_s);
        } else {
            binding.likeIcon.setImageResource(R.drawable.ic_zan);
        }
        if (viewType != 2) {
            // The lambda captures this bind's item, and each rebind replaces the listener.
            binding.likeLayout.setOnClickListener(view -> onLikeClick(item, view));
        }
    }

    /**
     * Matches the row against LoginHelper's selected list by msgId. A found entry is replaced with
     * this bound instance and marked selected, so the list holds the object this row changes. An
     * item that is not found but is already flagged as selected gets appended.
     */
    public final void bindSelection(MessageBean item) {
        if (((WardrobeAdapter) adapter.getAdapter()).isSelectionMode()) {  /* 选择形象模式下 */
            int pos = -1;
            // Linear scan where the first match wins. It calls equals on each stored msgId, so
            // stored entries need a non-null msgId.
            for (int i = 0; i < LoginHelper.getSelectedList().size(); i++) {
                if (LoginHelper.getSelectedList().get(i).msgId.equals(item.msgId)) {
                    pos = i;
                    break;
                }
            }
            if (pos != -1) {
                LoginHelper.getSelectedList().set(pos, item);
                item.selected = true;
            } else {
                if (item.selected) {
                    LoginHelper.getSelectedList().add(item);
                }
            }

            binding.selectArea.setVisibility(View.VISIBLE);
            binding.selectCheck.setVisibility(View.VISIBLE);
            binding.selectCheck.setSelected(item.selected);
            if (item.selected) {
                binding.selectedMask.setVisibility(View.VISIBLE);
            } else {
                binding.selectedMask.setVisibility(View.GONE);
            }
        } else {   /* 正常的动态列表模式 */
            binding.selectArea.setVisibility(View.GONE);
            binding.selectCheck.setVisibility(View.GONE);
            binding.selectedMask.setVisibility(View.GONE);
        }
    }

    public final void bindRole() {
        if (message.roleBean != null) {
            binding.avatarView.setVisibility(View.VISIBLE);
            binding.avatarView.loadAvatar(message.roleBean);
            binding.roleNameText.setText(message.roleBean.getRoleName());

            // Reads roleBean at click time through getMessage, so a recycled row opens the zone of
            // its current role.
            ThrottledClickListener roleListener = new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View view) {
                    ARouter.getInstance().build("/social/dynamicmh/Zone")
                            .withSerializable("intentTargetBean", getMessage(MessageItemHolder.this).roleBean)
                            .withInt("intentFrom", 20)
                            .navigation();
                }
            };

            if (viewType != 2) {
                binding.roleNameText.setOnClickListener(roleListener);
                binding.avatarView.setOnClickListener(roleListener);
            }

        } else {
            // Reused rows must not keep the previous message's role.
            binding.avatarView.setVisibility(View.INVISIBLE);
            binding.roleNameText.setText("");
            binding.roleNameText.setOnClickListener(null);
            binding.avatarView.setOnClickListener(null);
        }
    }

    /**
     * identity 1 rebinds the like count and selection, 2 rebinds only selection, and other values
     * do nothing. The item comes from the position, and the message field is left unchanged.
     */
    public void updatePartial(int position, int identity) {
        MessageBean p = (MessageBean) getItem(position).getData();
        switch (identity) {
            case 2:
                bindSelection(p);
                break;
            case 1:
                bindLikeCount(p);
                bindSelection(p);
                break;
            default:
                break;
        }
    }
}
