/*
 * Plain event holding four values of a sticker report; the constructor stores them as given and
 * every field stays public and mutable.
 */
package jalrotro.module.social.sticker.event;

/**
 * 举报一个表情：发送者的服务器、角色 id、昵称和表情指纹 id
 */
public class ReportStickerEvent {
    public String server;
    public String roleId;
    public String nickname;
    public String fpId;

    public ReportStickerEvent(String server, String roleId, String nickname, String fpId) {
        this.server = server;
        this.roleId = roleId;
        this.nickname = nickname;
        this.fpId = fpId;
    }
}
