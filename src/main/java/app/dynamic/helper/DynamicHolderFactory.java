/*
 * Maps a post to a list view type, and a view type to a holder built on the matching inflated
 * layout; it also writes the chat text of a shared post. getItemType and createStyledHolder belong
 * together: every type the first returns has a case in the second. createStyledHolder handles zone
 * rows and outfit posts itself and passes the rest to createCommonHolder. Lists that call
 * createCommonHolder alone get null for the zone types and for 51.
 */
package app.dynamic.helper;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.chat.util.MessageUtil;
import app.dynamic.holder.ArticleMessageHolder;
import app.dynamic.holder.CompactMessageHolder;
import app.dynamic.holder.DynamicCardHolder;
import app.dynamic.holder.DynamicTeamHolder;
import app.dynamic.holder.DynamicVideoHolder;
import app.dynamic.holder.DynamicVoteHolder;
import app.dynamic.holder.ForwardMessageHolder;
import app.dynamic.holder.ForwardMessageHolder2;
import app.dynamic.holder.FullMessageHolder;
import app.dynamic.holder.ImageMessageHolder;
import app.dynamic.holder.ReplyMessageHolder;
import app.dynamic.holder.TopTitleMessageHolder;
import app.dynamic.holder.VideoMessageHolder;
import app.list.ListState;
import app.list.view.ItemViewHolder;
import social.databinding.DynamicMessageBinding;
import social.databinding.DynamicMessageItemBase;
import social.databinding.DynamicMessageItemBinding2;
import social.databinding.IconTitleBinding;
import social.databinding.MessageBaseBinding;
import social.databinding.MessageItemBaseBinding;
import social.databinding.MessageItemBinding2;
import social.databinding.MessageItemBinding3;
import social.databinding.MessageItemBinding5;
import social.databinding.MessageItemBinding6;
import social.databinding.MessageItemBindingBase;
import social.databinding.TeamSpaceVideoBindingBase;
import social.databinding.ZoneTeamSpaceBinding;

import java.util.List;

import jalrotro.component.common.bean.MessageBean;
import jalrotro.module.social.R;

/**
 * View types of feed rows and the holders that draw them. Team rows keep their messageType (2 the
 * team space, 3 its videos, 4 a pinned title); a post is 51 with an outfit, 53 with a vote, 52
 * with a forwarded article, else 10 plus its image count bucket (10 text, 11 one image or a video,
 * 12, 13, 14, 16 up to six, 19 up to nine), each bucket a layout with its own image grid.
 */
public class DynamicHolderFactory {

    /**
     * Type of the post's own content, whatever row it sits in.
     */
    public static int getMessageType(MessageBean bean) {
        // The checks run in priority order. An outfit post that also has a vote or an article is
        // still 51, and images count only when none of the three apply.
        if (bean.isWardrobeMessage()) {
            return 51;
        }
        if (MessageUtil.bindVoteMsgId(bean) != -1) {
            return 53;
        }
        if (bean.articledBean != null || MessageUtil.extractArticle(bean) != -1) {
            return 52;
        }
        int count = imageCount(bean);
        // A post with a video but no images uses the one-image layout, type 11.
        if (count == 0 && !TextUtils.isEmpty(bean.video)) {
            count = 1;
        }
        // Counts 0 to 4 map straight to types 10 to 14; for example, three urls give 13.
        if (count <= 4) {
            return 10 + count;
        }
        // Five or six images share type 16, and seven or more, even past nine, give 19.
        return count <= 6 ? 16 : 19;
    }

    public static int getItemType(MessageBean bean) {
        // Zone rows keep their own messageType, so their holders are picked before any content
        // check.
        if (bean.messageType == MessageBean.TYPE_ZONE_TEAM_GROUP
                || bean.messageType == MessageBean.TYPE_ZONE_TEAM_VIDEO
                || bean.messageType == MessageBean.TYPE_TOPIC_TOP) {
            return bean.messageType;
        }
        return getMessageType(bean);
    }

    /**
     * The image field holds a JSON list of urls or a single url.
     */
    private static int imageCount(MessageBean bean) {
        if (TextUtils.isEmpty(bean.image)) {
            return 0;
        }
        try {
            List<String> images = new Gson().fromJson(bean.image, new TypeToken<List<String>>() {
            }.getType());
            // JSON null parses to a null list and counts as no image. An empty list also gives 0,
            // which leaves the video check to decide.
            return images == null ? 0 : images.size();
        } catch (Exception e) {
            // A value Gson can't read as a list of strings, such as a bare url, counts as one
            // image.
            return 1;
        }
    }

    private static <T extends ViewDataBinding> T inflate(ViewGroup parent, int layout) {
        // attachToParent is false, so the list adds the row view itself; parent is passed so the
        // root's layout params are resolved against it.
        return DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layout, parent, false);
    }

    /**
     * Holders of the types every post list shows; null for any other type.
     */
    public static ItemViewHolder createCommonHolder(ViewGroup parent, int viewType, ListState listState, int style, int source) {
        switch (viewType) {
            case 10:
                // Each case casts the inflated binding to the class its holder takes. A layout
                // whose binding class differs fails here with a ClassCastException.
                return new CompactMessageHolder(listState, (MessageItemBinding5) inflate(parent, R.layout.dynamic_message_text_holder_layout), style, source);
            case 11:
                return new ImageMessageHolder(listState, (MessageItemBinding2) inflate(parent, R.layout.dynamic_message_rich_1_holder_layout), style, source);
            case 12:
                return new VideoMessageHolder(listState, (MessageItemBinding3) inflate(parent, R.layout.dynamic_message_rich_2_holder_layout), style, source);
            case 13:
                return new ForwardMessageHolder(listState, (MessageItemBaseBinding) inflate(parent, R.layout.dynamic_message_rich_3_holder_layout), style, source);
            case 14:
                return new FullMessageHolder(listState, (DynamicMessageItemBase) inflate(parent, R.layout.dynamic_message_rich_4_holder_layout), style, source);
            case 16:
                return new ReplyMessageHolder(listState, (DynamicMessageBinding) inflate(parent, R.layout.dynamic_message_rich_6_holder_layout), style, source);
            case 19:
                return new ForwardMessageHolder2(listState, (DynamicMessageItemBinding2) inflate(parent, R.layout.dynamic_message_rich_9_holder_layout), style, source);
            case 52:
                return new ArticleMessageHolder(listState, (MessageItemBindingBase) inflate(parent, R.layout.dynamic_message_article_forward_holder_layout), style, source);
            case 53:
                return new DynamicVoteHolder(listState, (MessageItemBinding6) inflate(parent, R.layout.dynamic_message_vote_holder_layout), style, source);
            default:
                // This includes 51 and the zone types, which only createStyledHolder builds.
                return null;
        }
    }

    /**
     * Holders of a feed list: the common ones plus outfit posts and the rows of a zone (team
     * space, team videos, pinned title).
     */
    public static ItemViewHolder createStyledHolder(ViewGroup parent, int viewType, ListState listState, int style, int source) {
        switch (viewType) {
            case MessageBean.TYPE_ZONE_TEAM_GROUP:
                return new DynamicTeamHolder(listState, (ZoneTeamSpaceBinding) inflate(parent, R.layout.zone_team_space_group_item), style, source);
            case MessageBean.TYPE_ZONE_TEAM_VIDEO:
                return new DynamicVideoHolder(listState, (TeamSpaceVideoBindingBase) inflate(parent, R.layout.zone_team_space_video_item), style, source);
            case MessageBean.TYPE_TOPIC_TOP:
                return new TopTitleMessageHolder(listState, (IconTitleBinding) inflate(parent, R.layout.dynamic_topic_top_item), style, source);
            case 51:
                return new DynamicCardHolder(listState, (MessageBaseBinding) inflate(parent, R.layout.dynamic_message_wardrobe_detail_holder_layout), style, source);
            default:
                // Everything that isn't a zone row or an outfit post goes to the common holders,
                // so post types have a single holder mapping.
                return createCommonHolder(parent, viewType, listState, style, source);
        }
    }

    /**
     * Chat text of a shared outfit post: the post's eval tag (id 10 with its outfit tag), then the
     * post's text.
     */
    public static String buildShareTag(MessageBean bean) {
        // The outfit tag falls back to the post id when the post has no outfit or its avt_id is
        // empty.
        String avtTag = bean.wardrobeBean != null && !TextUtils.isEmpty(bean.wardrobeBean.avt_id)
                ? bean.wardrobeBean.avt_id : bean.msgId;
        // Unlike PostContentHelper.buildWardrobeContent, the tag comes before the text and has no
        // str field, and the values go into the JSON by plain concatenation.
        return "<EvalFunc>{\"evalID\":10,\"msgid\":\"" + bean.msgId + "\",\"avt_tag\":\"" + avtTag + "\"}</EvalFunc>"
                + (bean.content == null ? "" : bean.content);
    }

    /**
     * Chat text of a shared post: a zone tag of author uid, post id, role id and text.
     */
    public static String buildDefaultTag(MessageBean bean) {
        String uid = bean.roleBean == null ? "" : bean.roleBean.tpuid;
        String roleId = bean.roleBean == null ? "" : bean.roleBean.roleId;
        // An empty text becomes one space, so the last field is never empty. A missing role leaves
        // uid and role id empty but keeps all four <!>-separated fields.
        String text = TextUtils.isEmpty(bean.content) ? " " : bean.content;
        // For example, uid u1, post m9, role r2 and no text give <zone>u1<!>m9<!>r2<!> </zone>.
        return "<zone>" + uid + "<!>" + bean.msgId + "<!>" + roleId + "<!>" + text + "</zone>";
    }
}
