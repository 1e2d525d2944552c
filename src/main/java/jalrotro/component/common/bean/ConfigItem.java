/*
 * Gson-mapped notification settings; each is-method returns true only when its int field is
 * exactly 1.
 */
package jalrotro.component.common.bean;

import com.google.gson.annotations.SerializedName;

public class ConfigItem {

  @SerializedName("mute") public int mute;
  @SerializedName("muteTimeStart") public String muteTimeStart;
  @SerializedName("muteTimeEnd") public String muteTimeEnd;
  @SerializedName("messageRemind") public int messageRemind;

  /**
   * Without SerializedName, Gson maps these two to JSON keys with the same names.
   */
  public int topicPostSwitch;
  public int systemMessageSwitch;

  public boolean isMute() {
    return mute == 1;
  }

  public boolean isMessageRemind() {
    return messageRemind == 1;
  }

  public boolean isDynamicMessageRemind() {
    return topicPostSwitch == 1;
  }

  public boolean isSystemMessageRemind() {
    return systemMessageSwitch == 1;
  }
}
