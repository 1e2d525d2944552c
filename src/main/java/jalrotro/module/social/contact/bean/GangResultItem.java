/*
 * A gang record that also carries its members and a serial number. getSafeMembers returns a new
 * empty list when members is null, so additions to that list are not stored back.
 */
package jalrotro.module.social.contact.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import jalrotro.component.common.bean.GameRoleBean;

public class GangResultItem extends GangGroupInfo {
    @SerializedName("members")
    public List<GameRoleBean> members;
    @SerializedName("serial")
    public int serial;

    public List<GameRoleBean> getSafeMembers() {
        return members == null ? new ArrayList<>() : members;
    }
}
