/*
 * Text view that lists who liked a message: a like icon, up to seven liker names and a closing
 * phrase that can include the total count. bind shows it only when from is 4, filling it through
 * updateLikes and opening ZoneUserListActivity with list type 3 on tap; every other from value
 * hides it. updateLikes builds the text, puts an image span over its first two characters and
 * greys out the rest; an empty list hides the view and zeroes the bottom margin of body_view
 * inside the given body view.
 */
package jalrotro.module.social.dynamicmh.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import app.social.spans.CenteredImageSpan;
import app.chat.util.GameRoleHelper;
import app.util2.ScreenUtil;
import jalrotro.ui.events.ThrottledClickListener;

import java.util.List;

import jalrotro.component.common.bean.MessageBean;
import jalrotro.module.social.R;
import jalrotro.module.social.dynamicmh.activity.ZoneUserListActivity;

public class MessageLikeWidget extends androidx.appcompat.widget.AppCompatTextView {
    public MessageLikeWidget(Context context) {
        this(context, null);
    }

    public MessageLikeWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageLikeWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Builds the like line from likes (names) and likeNum (total); body is only used on the empty
     * path to remove the spacing below body_view.
     */
    public final void updateLikes(List<String> likes, int likeNum, View body) {
        if (likes == null || likes.isEmpty()) {
            setVisibility(GONE);
            if (body != null) {
                LinearLayout bodyView = body.findViewById(R.id.body_view);
                if (bodyView != null) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bodyView.getLayoutParams();
                    // Changes the margin in place on the existing layout params.
                    params.bottomMargin = 0;
                }
            }
            return;
        }

        setVisibility(VISIBLE);
        setTextSize(13);
        setLineSpacing(5F, 1.3F);
        StringBuilder builder = new StringBuilder();
        // These first two characters are later covered by the icon span, so the icon takes their
        // place in the shown text.
        builder.append("爱心 ");
        int count = 0;
        int size = likes.size();
        for (String like: likes) {
            count++;
            // At most seven names are appended; with ten names only the first seven appear.
            if (count <= 7) {
                builder.append(like);
                builder.append(", ");
            } else {
                break;
            }
        }

        // Removes the trailing ", " left by the loop; the list is known to be non-empty, so at
        // least one name was added.
        builder.deleteCharAt(builder.length() - 1);
        builder.deleteCharAt(builder.length() - 1);

        // Compares the full list size, not the number of names shown, with likeNum; for 3 names
        // and likeNum 12 the text ends with "...等12人觉得赞".
        if (size < likeNum) {
            builder.append("...等" + likeNum + "人觉得赞");
        } else {
            builder.append(" 觉得赞");
        }

        int likeRes = R.drawable.ic_like;
        // The filled icon is used when the current role's name appears among the liker names,
        // matched as plain strings.
        if (likes.contains(GameRoleHelper.getCurrentRoleOrEmpty().roleName)) {
            // 点赞了
            likeRes = R.drawable.ic_like_s;
        }

        final SpannableString spannableString = new SpannableString(builder.toString());
        // 设置圖片
        final Drawable likeIcon = ContextCompat.getDrawable(getContext(), likeRes);
        // A 16dp square; the span needs bounds to draw the drawable.
        likeIcon.setBounds(0, 0, ScreenUtil.dpToPx(16F), ScreenUtil.dpToPx(16F));
        final CenteredImageSpan likeImage = new CenteredImageSpan(likeIcon);
        spannableString.setSpan(likeImage, 0, 2, SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
        // 设置字体颜色
        final ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.text_color_7f858a));
        // Colour starts at index 2 so the icon range keeps its own appearance.
        spannableString.setSpan(colorSpan, 2, builder.toString().length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        setText(spannableString);
    }

    public void bind(MessageBean bean, int from, View body) {
        if (bean == null) {
            setVisibility(GONE);
            return;
        }
        switch (from) {
            // Only this value shows the view; the tap listener passes the whole bean to the user
            // list screen with list type 3.
            case 4:
                updateLikes(bean.recentLike, bean.likeNum, body);
                setOnClickListener(new ThrottledClickListener() {
                    @Override
                    public void onThrottledClick(View v) {
                        Intent intent = new Intent(getContext(), ZoneUserListActivity.class);
                        intent.putExtra("intentBean", bean);
                        intent.putExtra("intentListType", 3);
                        getContext().startActivity(intent);
                    }
                });
                break;
            // Case 3 and every other value hide the view without touching its text or listener.
            case 3:
                setVisibility(GONE);
                break;
            default:
                setVisibility(GONE);
                break;
        }
    }
}
