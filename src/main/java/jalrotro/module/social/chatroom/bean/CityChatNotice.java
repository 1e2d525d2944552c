/*
 * Serializable Gson record of a city chat notice, holding its date, text and province name.
 */
package jalrotro.module.social.chatroom.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CityChatNotice implements Serializable {
    @SerializedName("date")
    public String date;

    @SerializedName("notify")
    public String notify;

    @SerializedName("provinceName")
    public String provinceName;
}
