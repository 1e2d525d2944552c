/*
 * Describes a join or leave result for a city chat room, with a join/leave type, a numeric state
 * code and the session, room, cguid, server and role identifiers. The constructor copies every
 * value as given and checks none of them. The three predicates read only type, state and session.
 * Callers can use them to choose between a warning, a room-full case or a join that goes ahead.
 */
package jalrotro.component.common.event;

import app.util.AppState;

/**
 * 城市聊天室进入/退出
 */
public class CityChatRoomEvent {

    public static final int TYPE_JOIN = 0;
    public static final int TYPE_LEAVE = 1;

    public static final int STATE_OK = 1;
    public static final int STATE_CLOSE = 2;
    public static final int STATE_FULL = 3;
    public static final int STATE_INVALID = 4;
    public static final int STATE_PCLIMIT = 5;
    public static final int STATE_ERRDEV = 6;
    public static final int STATE_NGERR =  7;

    public static final int STATE_WAIT = 8;
    public static final int STATE_HELPLIMIT = 9;

    public int type;    // 消息类型
    public int state;   // 聊天室状态

    public String stateMsg; // 提示信息
    public String session;
    public String roomId;
    public String cguid;
    public String server;
    public String roleId;

    public CityChatRoomEvent(int type, int state, String stateMsg, String session, String roomId, String cguid, String server, String roleId) {
        this.type = type;
        this.state = state;
        this.stateMsg = stateMsg;
        this.session = session;
        this.roomId = roomId;
        this.cguid = cguid;
        this.server = server;
        this.roleId = roleId;
    }

    /**
     * True only for a join event whose state is neither STATE_OK (1) nor STATE_HELPLIMIT (9). For
     * example, type JOIN with STATE_FULL (3) gives true, and type LEAVE gives false whatever the
     * state.
     */
    public boolean isWarningState() {
        return this.type == TYPE_JOIN && (this.state != STATE_OK && this.state != STATE_HELPLIMIT);
    }

    public String getWarningText() {
        return stateMsg;
    }

    public boolean isFullState() {
        return type == TYPE_JOIN && state == STATE_FULL;
    }

    /***
     * 是否是进入 城市聊天室 的有效事件
     * @return true：是有效事件，可以执行进入城市聊天
     */
    public boolean isValidJoinEvent() {
        // A null session gives false. Otherwise the session string must contain the String.valueOf
        // form of AppState.getLaunchTime() somewhere in it, not just at the start.
        return session != null && session.contains(String.valueOf(AppState.getLaunchTime()));
    }

}
