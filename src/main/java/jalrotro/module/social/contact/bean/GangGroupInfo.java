/*
 * A GroupInfo subtype for gangs that adds server and aim from JSON. The constructor sets type to
 * 1, the same value as TYPE_GANG in the event classes, and the default avatar is the gang
 * drawable.
 */
package jalrotro.module.social.contact.bean;

import com.google.gson.annotations.SerializedName;

import jalrotro.module.social.R;

public class GangGroupInfo extends GroupInfo {

    @SerializedName("server")
    public String server;
    @SerializedName("aim")
    public String aim;

    /**
     * Gson calls this no-argument constructor too, so parsed gangs also get type 1.
     */
    public GangGroupInfo() {
        type = 1;
    }

    @Override
    public String toString() {
        return "GangGroupInfo{" +
                "server='" + server + '\'' +
                ", aim='" + aim + '\'' +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", avatar='" + avatar + '\'' +
                ", memberCount=" + memberCount +
                ", type=" + type +
                '}';
    }

    @Override
    public int getDefaultAvatar() {
        return R.drawable.icon_gang;
    }
}
