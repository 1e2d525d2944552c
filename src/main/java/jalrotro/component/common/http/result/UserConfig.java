/*
 * Maps one role's settings for a single target from the keys named in SerializedName. type holds
 * one of the TYPE_ constants, which say whether targetId names a role, a group or a guild.
 */
package jalrotro.component.common.http.result;

import com.google.gson.annotations.SerializedName;

/**
 * A role's settings for one chat target (a role, a group or a guild): block, pin to top and push
 * type. serverRole names the role the settings belong to.
 */
public class UserConfig {
    public static final String TYPE_ROLE = "role";
    public static final String TYPE_GROUP = "group";
    public static final String TYPE_GUILD = "guild";

    @SerializedName("serverRole")
    public String serverRole;
    @SerializedName("targetId")
    public String targetId;
    @SerializedName("type")
    public String type;
    @SerializedName("block")
    public boolean block;
    @SerializedName("top")
    public boolean top;
    @SerializedName("pushType")
    public int pushType;
}
