/*
 * A game-group record that also carries its members. getSafeMembers returns a new empty list when
 * members is null, and that list is detached from the record.
 */
package jalrotro.module.social.contact.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import jalrotro.component.common.bean.GameRoleBean;

public class GroupResultItem extends GameGroupInfo {

    @SerializedName("members")
    public List<GameRoleBean> members;

    public List<GameRoleBean> getSafeMembers() {
        return members == null ? new ArrayList<>() : members;
    }

}
