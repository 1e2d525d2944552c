/*
 * Adds item to the inherited code and message. item is null when the reply lacks it, so check isOk
 * and null first. Missing int keys read as 0 and missing strings as null.
 */
package jalrotro.component.common.http.result;

import com.google.gson.annotations.SerializedName;

/**
 * The app's notification settings (1 on, 0 off; mute times as "HH:mm").
 */
public class ConfigResult extends CodeResult {
    @SerializedName("item")
    public Item item;

    public static class Item {
        @SerializedName("messageRemind")
        public int messageRemind;
        @SerializedName("mute")
        public int mute;
        @SerializedName("muteTimeStart")
        public String muteTimeStart;
        @SerializedName("muteTimeEnd")
        public String muteTimeEnd;
        @SerializedName("topicPostSwitch")
        public int topicPostSwitch;
        @SerializedName("systemMessageSwitch")
        public int systemMessageSwitch;
    }
}
