/*
 * Reads the key md5 into md5, and getMd5 returns it as stored, with no check of format or
 * presence.
 */
package jalrotro.component.common.http.result;

import com.google.gson.annotations.SerializedName;

/**
 * A stored file's info: its MD5.
 */
public class MD5Result {
    @SerializedName("md5")
    public String md5;

    public String getMd5() {
        return md5;
    }
}
