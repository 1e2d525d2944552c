/*
 * Chat room item built on GroupInfo; the constructor sets the inherited type field. It gives the
 * room selector its id, name, member count and maximum count through IChatRoomSelectItem.
 */
package jalrotro.module.social.chatroom.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import jalrotro.module.social.contact.bean.GroupInfo;

public class ChatRoomItem extends GroupInfo implements IChatRoomSelectItem {
    @SerializedName("chatGroupId")
    public String chatGroupId;

    @SerializedName("memberList")
    public List<ChatRoomRole> memberList;

    @SerializedName("notice")
    public String notice;

    @SerializedName("maxMemberCount")
    public int maxMemberCount;

    public ChatRoomItem() {
        type = 2;
    }

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public int getMemberCount() {
        return this.memberCount;
    }

    @Override
    public int getMaxMemberCount() {
        return this.maxMemberCount;
    }

    public List<ChatRoomRole> getSafeMembers() {
        // A null member list yields a fresh empty list, so callers can iterate safely; anything
        // added to that list is not kept on the item.
        if (this.memberList == null) {
            return new ArrayList<>();
        }
        return this.memberList;
    }

}
