/*
 * Maps one nearby entry from JSON: the role under info, an id, an integer distance and x/y
 * coordinates.
 */
package jalrotro.component.common.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NearByInfo implements Serializable {
    @SerializedName(value = "info") public GameRoleBean mGameRoleBean;
    @SerializedName(value = "id") public String id;
    @SerializedName(value = "distance") public int distance;
    @SerializedName(value = "x") public double x;
    @SerializedName(value = "y") public double y;
}
