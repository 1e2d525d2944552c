/*
 * Builds the payload for reporting a user, post, comment or note. Each constructor fills the
 * reporter's fields from GameRoleHelper.getGameRole() through setOwnInfo, then the reported role's
 * fields through setTargetInfo. It then sets the id, content and remarks for that item and takes
 * the category title from the ReportItem. toJson writes every field to a JSONObject string under
 * its own field name. The REPORT_ constants name report kinds and option labels.
 */
package jalrotro.component.common.bean.dynamic;

import android.text.TextUtils;

import app.chat.util.GameRoleHelper;

import org.json.JSONObject;

import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.bean.MessageBean;

public class ReportBean {
    public static final int REPORT_USER = 1;
    public static final int REPORT_MESSAGE = 2;
    public static final int REPORT_COMMENT = 3;
    public static final int REPORT_NOTE = 4;

    public static final String REPORT_AVATAR = "头像违规";
    public static final String REPORT_MESSAGE_TEXT = "该动态违规";
    public static final String REPORT_COMMENT_TEXT = "该评论违规";
    public static final String REPORT_OTHER = "我不想举报了";
    public static final String REPORT_NOTE_TEXT = "该条留言违规";

    public String server;

    public String server_name;

    public String aid;

    public String char_id;

    public String ip;

    public String mac;

    public String hd;

    public String new_clientno;

    public String urs;

    public String report_id;

    public String report_cname;

    public int level;

    public String vip_level;

    public String avatar_image;

    public String zone_id;

    public String qtitle;

    /**
     * 消息id
     */
    public String msg_id;

    public String content;

    public String typedesc;

    public String remark1;

    public String remark2;

    public String remark3;

    public ReportBean(MessageBean bean, ReportItem item) {
        setOwnInfo(this, GameRoleHelper.getGameRole());
        setTargetInfo(this, bean.roleBean);

        msg_id = bean.msgId;
        typedesc = item.getTitle();
        content = bean.content;
        // remark1 carries the free-text reason only when the chosen item asks for one; otherwise
        // it is an empty string.
        remark1 = item.isExtraReason() ? item.getReason() : "";
        // Prefers the video address, then the image, and is null when both are empty. org.json
        // removes a key put with a null value, so toJson then leaves remark2 out. The other
        // constructors use an empty string here instead.
        remark2 = !TextUtils.isEmpty(bean.video) ? bean.video : (!TextUtils.isEmpty(bean.image) ? bean.image : null);
        remark3 = "";
    }

    public ReportBean(CommentBean bean, ReportItem item) {
        setOwnInfo(this, GameRoleHelper.getGameRole());
        setTargetInfo(this, bean.roleBean);

        // The comment id goes into msg_id, so this one field carries the id of whichever item is
        // reported.
        msg_id = bean.commentId;
        typedesc = item.getTitle();
        content = bean.content;
        remark1 = item.isExtraReason() ? item.getReason() : "";
        remark2 = !TextUtils.isEmpty(bean.image) ? bean.image : "";
        remark3 = "";
    }

    public ReportBean(ZoneNoteBean bean, ReportItem item) {
        setOwnInfo(this, GameRoleHelper.getGameRole());
        setTargetInfo(this, bean.roleBean);

        // A note report likewise puts the note id in msg_id and sends no media remark.
        msg_id = bean.noteId;
        typedesc = item.getTitle();
        content = bean.content;
        remark1 = item.isExtraReason() ? item.getReason() : "";
        remark2 = "";
        remark3 = "";
    }

    public ReportBean(GameRoleBean bean, ReportItem item) {
        setOwnInfo(this, GameRoleHelper.getGameRole());
        setTargetInfo(this, bean);

        // A user report has no post or comment, so the id and content are empty strings and only
        // the target role identifies it.
        msg_id = "";
        typedesc = item.getTitle();
        content = "";
        remark1 = item.isExtraReason() ? item.getReason() : "";
        remark2 = "";
        remark3 = "";
    }

    /**
     * With no current role, the reporter fields stay null and toJson leaves them out. Fields with
     * no source here are sent as empty strings.
     */
    public void setOwnInfo(ReportBean reportBean, GameRoleBean gameRole) {
        if ((gameRole == null) || reportBean == null) {
            return;
        }
        reportBean.server = gameRole.server;
        reportBean.server_name = gameRole.serverName;
        reportBean.aid = "";
        reportBean.char_id = gameRole.roleId;
        reportBean.ip = "";
        reportBean.mac = "";
        reportBean.hd = "";
        reportBean.new_clientno = "";
    }

    /**
     * zone_id and qtitle both come from tpuid, with qtitle being a fixed label followed by it.
     * vip_level is always the string "0", and level comes from getLevel().
     */
    public void setTargetInfo(ReportBean reportBean, GameRoleBean gameRole) {
        if ((gameRole == null) || reportBean == null) {
            return;
        }

        reportBean.urs = "";
        reportBean.report_id = gameRole.roleId;
        reportBean.report_cname = gameRole.roleName;
        reportBean.level = gameRole.getLevel();
        reportBean.vip_level = "0";
        reportBean.avatar_image = gameRole.avatarImg;
        reportBean.zone_id = gameRole.tpuid;
        reportBean.qtitle = "举报玩家：" + gameRole.tpuid;
    }

    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        // Any exception is printed, and the partly filled object is still returned as text.
        try {
            jsonObject.put("server", server);
            jsonObject.put("server_name", server_name);
            jsonObject.put("aid", aid);
            jsonObject.put("char_id", char_id);
            jsonObject.put("ip", ip);
            jsonObject.put("mac", mac);
            jsonObject.put("hd", hd);
            jsonObject.put("new_clientno", new_clientno);
            jsonObject.put("urs", urs);
            jsonObject.put("report_id", report_id);
            jsonObject.put("report_cname", report_cname);
            jsonObject.put("level", level);
            jsonObject.put("vip_level", vip_level);
            jsonObject.put("avatar_image", avatar_image);
            jsonObject.put("zone_id", zone_id);
            jsonObject.put("qtitle", qtitle);
            jsonObject.put("msg_id", msg_id);
            jsonObject.put("content", content);
            jsonObject.put("typedesc", typedesc);
            jsonObject.put("remark1", remark1);
            jsonObject.put("remark2", remark2);
            jsonObject.put("remark3", remark3);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

}
