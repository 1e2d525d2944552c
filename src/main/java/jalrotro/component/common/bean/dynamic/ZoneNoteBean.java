/*
 * Holds one note record, mapped from JSON keys by the Gson annotations, together with the noted
 * role and the writing role; createNewBean builds a local note stamped with the current time and
 * the role from GameRoleHelper.
 */
package jalrotro.component.common.bean.dynamic;

import com.google.gson.annotations.SerializedName;

import app.chat.util.GameRoleHelper;

import java.io.Serializable;

import jalrotro.component.common.bean.GameRoleBean;

/**
 * 动态备注实体类
 */
public class ZoneNoteBean implements Serializable {
    @SerializedName("note_id")
    public String noteId;

    @SerializedName("content")
    public String content;

    @SerializedName("created_time")
    public long createTime;

    @SerializedName("status")
    public int status;

    @SerializedName("noted_user_info")
    public GameRoleBean notedRoleBean;

    @SerializedName("user_info")
    public GameRoleBean roleBean;

    public ZoneNoteBean() {
    }

    public static ZoneNoteBean createNewBean(String noteId, String content) {
        ZoneNoteBean bean = new ZoneNoteBean();
        bean.noteId = noteId;
        bean.content = content;
        // Time is stored in whole seconds: 1700000000123 milliseconds divided by 1000 gives
        // 1700000000.
        bean.createTime = System.currentTimeMillis() / 1000;
        bean.roleBean = GameRoleHelper.getGameRole();
        return bean;
    }
}
