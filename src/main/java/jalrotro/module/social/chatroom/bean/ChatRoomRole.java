/*
 * Game role extended with room and group membership; ChatRoom.getCurrentChatRoomItem matches
 * chatRoomId to pick the current item.
 */
package jalrotro.module.social.chatroom.bean;

import com.google.gson.annotations.SerializedName;

import jalrotro.component.common.bean.GameRoleBean;

public class ChatRoomRole extends GameRoleBean {
    @SerializedName("chatRoomId")
    public String chatRoomId;

    @SerializedName("chatGroupId")
    public String chatGroupId;

    @SerializedName("joinTime")
    public String joinTime;

    /**
     * Transient, so Gson and Java serialization both skip it and its value exists only in memory.
     */
    public transient long sortOrder;
}
