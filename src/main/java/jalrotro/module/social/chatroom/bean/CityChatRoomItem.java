/*
 * One numbered room within a city chat room, shown in the room selector. Its name is the room
 * number and its capacity is a fixed constant. It also collects members that arrive through
 * refresh events.
 */
package jalrotro.module.social.chatroom.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jalrotro.component.common.bean.GameRoleBean;

public class CityChatRoomItem implements IChatRoomSelectItem, Serializable {

    @SerializedName("roomId")
    public String roomId;

    @SerializedName("roomNum")
    public int roomNum;

    @SerializedName("memberCount")
    public int memberCount;

    /**
     * Reported as the capacity of every city room item, whatever the server data says.
     */
    public static final int MAX_MEMBER_COUNT = 2000;

    /**
     * Null until the first addMembers call, and getMemberList returns it as is, so callers can
     * receive null.
     */
    private List<GameRoleBean> memberList;

    public CityChatRoomItem(String roomId, int roomNum, int memberCount) {
        this.roomId = roomId;
        this.roomNum = roomNum;
        this.memberCount = memberCount;
    }


    public void addMembers(List<GameRoleBean> members) {
        if (this.memberList == null) {
            // own copy, so the caller's list is neither doubled nor shared
            this.memberList = new ArrayList<>();
        }
        this.memberList.addAll(members);
    }

    @Override
    public String getId() {
        return roomId;
    }

    @Override
    public String getName() {
        // The selector label is the room number as text; for example, roomNum 3 gives "3".
        return String.valueOf(roomNum);
    }

    @Override
    public int getMemberCount() {
        return memberCount;
    }

    @Override
    public int getMaxMemberCount() {
        return MAX_MEMBER_COUNT;
    }

    public List<GameRoleBean> getMemberList() {
        return memberList;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CityChatRoomItem) {
            // Compares by roomId only; an item whose roomId is null equals nothing.
            return this.roomId != null && this.roomId.equals(((CityChatRoomItem) obj).roomId);
        }
        return false;
    }
}
