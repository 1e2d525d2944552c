/*
 * Maps the login reply through the keys token, detail and sex given in SerializedName, so renaming
 * a field leaves the wire format unchanged.
 */
package jalrotro.component.common.http.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import jalrotro.component.common.bean.WardrobeDetail;

/**
 * Login to the fitting room web page: its token, and what the app adds before handing it to the
 * page (the role's wardrobe and sex: 1 male, 2 female).
 */
public class FitRoomLoginResult {
    @SerializedName("token")
    public String token;
    @SerializedName("detail")
    public List<WardrobeDetail> detail;
    @SerializedName("sex")
    public int sex;
}
