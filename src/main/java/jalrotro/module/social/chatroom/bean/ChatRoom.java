/*
 * Gson-mapped chat room that also supplies avatars. getCurrentChatRoomItem finds the joined item
 * by matching chatRoomRole.chatRoomId against the item ids, and two rooms are equal when their ids
 * match.
 */
package jalrotro.module.social.chatroom.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import app.profile.AvatarSource;
import app.image.AvatarLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jalrotro.component.common.R;

public class ChatRoom implements AvatarSource, Serializable {
    public static final int STATE_CODE_FULL = 504;
    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("memberCount")
    public int memberCount;
    @SerializedName("notice")
    public String notice;
    @SerializedName("noticeTime")
    public String noticeTime;
    @SerializedName("recommend")
    public boolean recommend;
    @SerializedName("school")
    public String school;

    /**
     * Starts as an empty list; getCurrentChatRoomItem returns null while the list is empty or
     * chatRoomRole is null.
     */
    public List<ChatRoomItem> chatRoomItems = new ArrayList<>();
    public ChatRoomRole chatRoomRole;

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ChatRoom) {
            // Compares by id only; a room whose id is null is never equal to anything, not even to
            // itself.
            return this.id != null && this.id.equals(((ChatRoom) obj).id);
        }
        return false;
    }

    @Override
    public int getDefaultAvatar() {
        return R.drawable.default_avatar;
    }

    public ChatRoomItem getCurrentChatRoomItem() {
        if (chatRoomRole == null || chatRoomItems.isEmpty()) {
            return null;
        }
        // Linear scan where the first match wins. For example, a role chatRoomId "b" with items
        // "a" and "b" returns the second item.
        for (int i = 0; i < chatRoomItems.size(); i++) {
            ChatRoomItem chatRoomItem = chatRoomItems.get(i);
            if (chatRoomRole.chatRoomId.equals(chatRoomItem.id)) {
                return chatRoomItem;
            }
        }
        return null;
    }

    @Override
    public String getGameAvatar() {
        // An avatar string starting with http is used as given. Anything else, including null or
        // empty, is parsed as an avatar id and turned into a URL by AvatarLoader.
        if (!TextUtils.isEmpty(avatar) && avatar.startsWith("http")) {
            return avatar;
        }
        return AvatarLoader.getAvatarUrl(AvatarLoader.parseAvatarId(avatar));
    }

    public String getCustomAvatar() {
        return null;
    }

    @Override
    public String toString() {
        return "ChatRoom{" +
            "id='" + id + '\'' +
            ", name='" + name + '\'' +
            ", avatar='" + avatar + '\'' +
            ", memberCount=" + memberCount +
            ", notice='" + notice + '\'' +
            ", noticeTime='" + noticeTime + '\'' +
            ", recommend=" + recommend +
            ", school='" + school + '\'' +
            '}';
    }
}
