/*
 * A GroupInfo subtype for game groups that adds server, notice, create, creator, leader and
 * leaderCguid, read from JSON by Gson. The constructor fixes type at 0, and getDefaultAvatar
 * supplies the group-notice drawable.
 */
package jalrotro.module.social.contact.bean;

import com.google.gson.annotations.SerializedName;

import jalrotro.module.social.R;

public class GameGroupInfo extends GroupInfo {

    @SerializedName("server")
    public String server;
    @SerializedName("notice")
    public String notice;
    @SerializedName("create")
    public int create;
    @SerializedName("creator")
    public String creator;
    @SerializedName("leader")
    public String leader;
    @SerializedName("leaderCguid")
    public String leaderCguid;

    /**
     * Gson uses a no-argument constructor when one exists, so parsed instances also get type 0.
     * That is the same value as the field default in GroupInfo.
     */
    public GameGroupInfo() {
        type = 0;
    }

    @Override
    public String toString() {
        // Includes the inherited id, name, avatar, memberCount and type after the game-specific
        // fields.
        return "GameGroupInfo{" +
                "server='" + server + '\'' +
                ", notice='" + notice + '\'' +
                ", create=" + create +
                ", creator='" + creator + '\'' +
                ", leader='" + leader + '\'' +
                ", leaderCguid='" + leaderCguid + '\'' +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", avatar='" + avatar + '\'' +
                ", memberCount=" + memberCount +
                ", type=" + type +
                '}';
    }

    @Override
    public int getDefaultAvatar() {
        return R.drawable.icon_group_notice;
    }
}
