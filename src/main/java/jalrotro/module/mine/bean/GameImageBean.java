/*
 * Holds one game screenshot record mapped from JSON by Gson, and turns its URL and id into a Media
 * for image views.
 */
package jalrotro.module.mine.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import jalrotro.component.common.image.bean.Media;

public class GameImageBean implements Serializable {

    @SerializedName("id")
    public String id;

    @SerializedName("cguid")
    public String cguid;

    @SerializedName("account")
    public String account;

    @SerializedName("roleId")
    public String roleId;

    @SerializedName("server")
    public String server;

    @SerializedName("url")
    public String url;

    @SerializedName("createTime")
    public long createTime;

    @SerializedName("updateTime")
    public long updateTime;

    private Media media;

    /**
     * Builds the Media on the first call and returns the same cached instance afterwards, so later
     * changes to url or id are not reflected.
     */
    public Media getMedia() {
        if (media == null) {
            media = Media.createRemoteImage(url, id);
        }
        return media;
    }
}
