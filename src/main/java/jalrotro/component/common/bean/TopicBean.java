/*
 * A topic record with category, priority, detail text, icon and follow and official flags. It can
 * also build a rounded-rectangle badge showing the topic's first character.
 */
package jalrotro.component.common.bean;

import android.content.Context;
import android.graphics.Rect;

import app.drawable.IconTextDrawable;
import app.util2.ScreenUtil;

import java.io.Serializable;

import jalrotro.component.common.R;

public class TopicBean implements Serializable {
    /**
     * Category value that stands for all topics.
     */
    public static final String ALL_TOPIC_CATEGORY = "all";
    public String category;
    public int priority;
    public String detail;
    public String topic;
    public String icon;
    public int is_following;
    public int official;

    @Override
    public String toString() {
        return "TopicBean{" +
            "category='" + category + '\'' +
            ", priority=" + priority +
            ", detail='" + detail + '\'' +
            ", topic='" + topic + '\'' +
            ", icon='" + icon + '\'' +
            ", is_following=" + is_following +
            ", official=" + official +
            '}';
    }

    public TopicBean() {
    }

    public TopicBean(String topic, String category) {
        this.category = category;
        this.topic = topic;
    }

    /**
     * Draws topic's first character in white on a rounded rectangle with a 3dp border. The text
     * size, corner radius and bounds arguments are in dp and converted with ScreenUtil.dpToPx.
     * Bounds are set here, so the caller can draw the result directly. topic must be non-empty: a
     * null topic throws NullPointerException, and an empty one fails in substring.
     */
    public IconTextDrawable getIconTextDrawable(Context context, int textSizeDpToPx, int drawSizeWDpToPx, int drawSizeHDpToPx, int radiusDpToPx){
        IconTextDrawable textDrawable = IconTextDrawable.builder()
                .text(topic.substring(0, 1))
                .textColor(context.getResources().getColor(R.color.color_white))
                .textSize(ScreenUtil.dpToPx(textSizeDpToPx))
                .roundRect()
                .backgroundColor(context.getResources().getColor(R.color.color_topic_icon_bg))
                .cornerRadius(ScreenUtil.dpToPx(radiusDpToPx))
                .border(ScreenUtil.dpToPx(3.0F), context.getResources().getColor(R.color.color_topic_icon_board))
                .build();

        textDrawable.setBounds(new Rect(0, 0, ScreenUtil.dpToPx(drawSizeWDpToPx), ScreenUtil.dpToPx(drawSizeHDpToPx)));
        return textDrawable;
    }
}
