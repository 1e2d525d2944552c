/*
 * Carries the room id and device id for a silent leave from a city chat room.
 */
package jalrotro.component.common.event;

/***
 * 城市聊天室游戏切岀
 */

public class CityChatRoomSilentLeaveEvent {
    public String roomid;
    public String deviceid;
    public CityChatRoomSilentLeaveEvent(String roomid,String deviceid) {
        this.roomid = roomid;
        this.deviceid = deviceid;
    }
}
