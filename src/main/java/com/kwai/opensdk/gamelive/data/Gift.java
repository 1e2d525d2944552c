/*
 * Parsed by Gson from the keys id, name and picUrl; it is Serializable, and so is CDNUrl, so a
 * whole gift can be passed between components.
 */
package com.kwai.opensdk.gamelive.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A gift viewers can send: its id, name and picture urls (tried in order).
 */
public class Gift implements Serializable {
    @SerializedName("id")
    public int mId;
    @SerializedName("name")
    public String mName;
    @SerializedName("picUrl")
    public List<CDNUrl> mImageUrl;
}
