/*
 * Holds role-binding condition values. The annotated fields let Gson map the JSON by reflection,
 * and parseFromJson fills the same fields by hand from an org.json object.
 */
package jalrotro.component.common.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONObject;

public class RoleBindConditionItem implements Serializable {

    @SerializedName("token")
    public String token;
    @SerializedName("needOpt")
    public int needOpt;
    @SerializedName("needPpc")
    public int needPpc;
    @SerializedName("createTime")
    public String createTime;
    @SerializedName("updateTime")
    public String updateTime;
    @SerializedName("ppcCoordinate")
    public String ppcCoordinate;
    @SerializedName("reduceNum")
    public int reduceNum;


    /**
     * A null jsonObject returns an item with null strings and zero ints. Otherwise, missing keys
     * become "" through optString and 0 through optInt, so a missing string comes out as "" here
     * but stays null when Gson parses it.
     */
    public static RoleBindConditionItem parseFromJson(JSONObject jsonObject) {
        RoleBindConditionItem claimedCodeItem = new RoleBindConditionItem();
        if (jsonObject != null) {
            claimedCodeItem.token = jsonObject.optString("token");
            claimedCodeItem.needOpt = jsonObject.optInt("needOpt");
            claimedCodeItem.needPpc = jsonObject.optInt("needPpc");
            claimedCodeItem.createTime = jsonObject.optString("createTime");
            claimedCodeItem.updateTime = jsonObject.optString("updateTime");
            claimedCodeItem.ppcCoordinate = jsonObject.optString("ppcCoordinate");
            claimedCodeItem.reduceNum = jsonObject.optInt("reduceNum");
        }
        return claimedCodeItem;
    }
}
