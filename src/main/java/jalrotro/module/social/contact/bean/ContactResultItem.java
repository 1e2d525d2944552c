/*
 * Holds one contact record that Gson fills from the JSON keys named in each @SerializedName. It
 * carries a role's identity fields (cguid, roleId, name, icon, server, school, grade, orgId,
 * orgName), two friend lists, five group-name strings and a list of game groups. Every field is
 * public and any of them may be null when its key is missing from the JSON. It implements
 * Serializable and adds no behaviour beyond toString.
 */
package jalrotro.module.social.contact.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import jalrotro.component.common.bean.GameRoleBean;

public class ContactResultItem implements Serializable {

    @SerializedName("cguid")
    public String cguid;
    /**
     * The friends and kfFriends lists are parsed separately from their own keys and are not
     * merged.
     */
    @SerializedName("friends")
    public List<GameRoleBean> friends;
    @SerializedName("kfFriends")
    public List<GameRoleBean> kfFriends;
    @SerializedName("grade")
    public String grade;
    /**
     * groupName1 to groupName4 are four separate scalar fields, not a list, so adding a fifth name
     * means adding a field and its key.
     */
    @SerializedName("groupName1")
    public String groupName1;
    @SerializedName("groupName2")
    public String groupName2;
    @SerializedName("groupName3")
    public String groupName3;
    @SerializedName("groupName4")
    public String groupName4;
    @SerializedName("groupKfFriend")
    public String groupKfFriend;
    @SerializedName("groups")
    public List<GameGroupInfo> groups;
    @SerializedName("icon")
    public String icon;
    @SerializedName("name")
    public String name;
    @SerializedName("orgId")
    public String orgId;
    @SerializedName("orgName")
    public String orgName;
    @SerializedName("roleId")
    public String roleId;
    @SerializedName("school")
    public String school;
    @SerializedName("server")
    public String server;

    /**
     * Builds a debug string field by field. The lists print through their own toString, so each
     * GameGroupInfo entry uses its override, and null fields print as "null".
     */
    @Override
    public String toString() {
        return "ContactResultItem{" +
                "cguid='" + cguid + '\'' +
                ", friends=" + friends +
                ", kfFriends=" + kfFriends +
                ", grade='" + grade + '\'' +
                ", groupName1='" + groupName1 + '\'' +
                ", groupName2='" + groupName2 + '\'' +
                ", groupName3='" + groupName3 + '\'' +
                ", groupName4='" + groupName4 + '\'' +
                ", groupKfFriend='" + groupKfFriend + '\'' +
                ", groups=" + groups +
                ", icon='" + icon + '\'' +
                ", name='" + name + '\'' +
                ", orgId='" + orgId + '\'' +
                ", orgName='" + orgName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", school='" + school + '\'' +
                ", server='" + server + '\'' +
                '}';
    }
}
