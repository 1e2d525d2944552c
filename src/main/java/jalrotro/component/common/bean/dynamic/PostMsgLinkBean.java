/*
 * Holds the preview of a shared link in a post being composed: image, title, address, an image URI
 * and an isDecoding flag. hasLink tests only linkUrl. releaseLink empties all four strings in one
 * chained assignment and clears the flag, so the bean can be reused.
 */
package jalrotro.component.common.bean.dynamic;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PostMsgLinkBean implements Serializable {
    @SerializedName("linkImgUrl")
    public String linkImgUrl;

    @SerializedName("linkTitle")
    public String linkTitle;

    @SerializedName("linkUrl")
    public String linkUrl;

    @SerializedName("linkImgNosUri")
    public String linkImgNosUri;

    @SerializedName("isDecoding")
    public boolean isDecoding = false;

    public boolean hasLink(){
        return !TextUtils.isEmpty(linkUrl);
    }

    public void releaseLink(){
        linkImgUrl =
        linkTitle =
        linkImgNosUri =
        linkUrl = "";
        isDecoding = false;
    }
}
