/*
 * Builds the latest member list of a city chat room from the message's packageName JSON. Each key
 * of the "members" object is a cguid, and its value is a pipe-delimited role string that
 * fromString turns into a GameRoleBean. The dev_id value is kept so that isValid accepts the event
 * only when it matches this device's id.
 */
package jalrotro.module.social.chatroom.event;

import android.text.TextUtils;

import app.chatroom.net.device.DeviceIdProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.module.social.chatroom.netcore.utils.CityChatRoomMessageImpl;

/**
 * 多人聊天室刷新成员事件，用于刷新最新的成员列表
 */
public class CityChatRefreshMemberEvent {
    public CityChatRoomMessageImpl chatRoomMessage;
    public List<GameRoleBean> members;

    public CityChatRefreshMemberEvent(CityChatRoomMessageImpl chatRoomMessage) {
        this.chatRoomMessage = chatRoomMessage;
        this.members = new ArrayList<>();
        String json = this.chatRoomMessage.packageName;
        try {
            JSONObject jsonObject = new JSONObject(json);
            this.devId = jsonObject.optString("dev_id");
            JSONObject userArray = jsonObject.optJSONObject("members");
            // A missing "members" object leaves members empty but not null.
            if (userArray != null) {
                Iterator<String> cguid_list = userArray.keys();
                while (cguid_list.hasNext()) {
                    String cguid = cguid_list.next();
                    String roleString = userArray.optString(cguid);
                    GameRoleBean role = fromString(cguid, roleString);
                    members.add(role);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Stays null when the JSON fails to parse, and is empty when dev_id is absent.
     */
    public String devId;

    public static GameRoleBean fromString(String cguid, String split) {
        // 格式：roleId|roleName|grade|school|avatar|server，缺失的字段保持为 null
        String roleId = null;
        String roleName = null;
        String gradeStr = null;
        String schoolStr = null;
        String avatar = null;
        String serverName = null;
        if (!TextUtils.isEmpty(split)) {
            try {
                // The bar is escaped because split takes a regex. Trailing empty fields are
                // dropped, and the first missing index throws, so "r1|name|30||" fills roleId,
                // roleName and grade and leaves school, avatar and server null.
                String[] array = split.split("\\|");
                roleId = array[0];
                roleName = array[1];
                gradeStr = array[2];
                schoolStr = array[3];
                avatar = array[4];
                serverName = array[5];
            } catch (Exception e) {

            }
        }
        GameRoleBean bean = new GameRoleBean();
        bean.cguid = cguid;
        bean.roleId = roleId;
        bean.roleName = roleName;
        bean.grade = gradeStr;
        bean.school = schoolStr;
        bean.avatar = avatar;
        bean.server = serverName;
        return bean;
    }

    public boolean isValid() {
        String localDevId = DeviceIdProvider.getInstance().getDeviceId();
        // A device with no id never matches, so the event is then rejected.
        if (localDevId != null) {
            return localDevId.equals(devId);
        }
        return false;
    }
}
